// Stand-in layer for minified Compose names: o.f_2 is Column.kt, handing on to the real Compose 1.3.1.
package o;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.Alignment;

import p.m_2;
import q0.s_2;

public final class f_2 {
    private f_2() {
    }

    public static s_2 a(a_2.k_2 arrangement, Alignment.Horizontal alignment, m_2 composer, int changed) {
        return new s_2(ColumnKt.columnMeasurePolicy(arrangement.arrangement, alignment, composer.composer, changed));
    }
}
