// Stand-in layer for minified Compose names: q0.o_2 is Layout.kt (materializerOf), handing on to the real
// Compose 1.3.1; the content it gives takes the composer under its minified name.
package q0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import p.m_2;

public final class o_2 {
    private o_2() {
    }

    @SuppressWarnings("unchecked")
    public static Function3<Object, m_2, Integer, Unit> a(z.g_2 modifier) {
        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> content = LayoutKt.materializerOf(modifier.modifier);
        return (updater, composer, changed) -> content.invoke((SkippableUpdater<ComposeUiNode>) updater, composer.composer, changed);
    }
}
