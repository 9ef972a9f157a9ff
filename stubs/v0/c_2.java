// Stand-in layer for minified Compose names: v0.c_2 is ColorResources (colorResource, a Color as its
// packed long), handing on to the real Compose 1.3.1.
package v0;

import androidx.compose.ui.res.ColorResources_androidKt;

import p.m_2;

public final class c_2 {
    private c_2() {
    }

    public static long a(int id, m_2 composer, int changed) {
        return ColorResources_androidKt.colorResource(id, composer.composer, changed);
    }
}
