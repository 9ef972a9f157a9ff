// Stand-in layer for minified Compose names: n.a_2 is Image.kt (Image of a Painter), handing on to the
// real Compose 1.3.1.
package n;

import androidx.compose.foundation.ImageKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import h0.b_2;
import p.m_2;

public final class a_2 {
    private a_2() {
    }

    public static void a(b_2 painter, String contentDescription, z.g_2 modifier, Alignment alignment, ContentScale contentScale,
            float alpha, ColorFilter colorFilter, m_2 composer, int changed, int defaults) {
        ImageKt.Image(painter.painter, contentDescription, modifier.modifier, alignment, contentScale, alpha, colorFilter,
                composer.composer, changed, defaults);
    }
}
