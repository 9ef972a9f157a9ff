// Stand-in layer for minified Compose names: p.j_2 is Composables.kt (currentCompositeKeyHash,
// invalidApplier), handing on to the real Compose 1.3.1.
package p;

import androidx.compose.runtime.ComposablesKt;

public final class j_2 {
    private j_2() {
    }

    public static int a(m_2 composer, int changed) {
        return ComposablesKt.getCurrentCompositeKeyHash(composer.composer, changed);
    }

    public static void b() {
        ComposablesKt.invalidApplier();
    }
}
