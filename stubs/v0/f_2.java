// Stand-in layer for minified Compose names: v0.f_2 is PainterResources (painterResource), handing on to
// the real Compose 1.3.1.
package v0;

import androidx.compose.ui.res.PainterResources_androidKt;

import h0.b_2;
import p.m_2;

public final class f_2 {
    private f_2() {
    }

    public static b_2 d(int id, m_2 composer, int changed) {
        return new b_2(PainterResources_androidKt.painterResource(id, composer.composer, changed));
    }
}
