// Stand-in layer for minified Compose names: e0_2 is AndroidCompositionLocals (LocalContext), handing on
// to the real Compose 1.3.1.
package androidx.compose.ui.platform;

import android.content.Context;

import androidx.compose.runtime.ProvidableCompositionLocal;

public final class e0_2 {
    private e0_2() {
    }

    public static ProvidableCompositionLocal<Context> g() {
        return AndroidCompositionLocals_androidKt.getLocalContext();
    }
}
