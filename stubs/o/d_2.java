// Stand-in layer for minified Compose names: o.d_2 is Box.kt, handing on to the real Compose 1.3.1.
package o;

import androidx.compose.foundation.layout.BoxKt;

import p.m_2;
import q0.s_2;
import z.b_2;

public final class d_2 {
    private d_2() {
    }

    public static s_2 g(b_2 alignment, boolean propagateMinConstraints, m_2 composer, int changed) {
        return new s_2(BoxKt.rememberBoxMeasurePolicy(alignment.alignment, propagateMinConstraints, composer.composer, changed));
    }
}
