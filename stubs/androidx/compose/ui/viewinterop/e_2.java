// Stand-in layer for minified Compose names: e_2 is AndroidView.kt, handing on to the real Compose 1.3.1.
package androidx.compose.ui.viewinterop;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import p.m_2;

public final class e_2 {
    private e_2() {
    }

    public static <T extends View> void b(Function1<? super Context, ? extends T> factory, z.g_2 modifier,
            Function1<? super T, Unit> update, m_2 composer, int changed, int defaults) {
        AndroidView_androidKt.AndroidView(factory, modifier.modifier, update, composer.composer, changed, defaults);
    }
}
