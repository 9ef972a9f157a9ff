// Stand-in layer for minified Compose names: e0.l0_2 is AndroidImageBitmap (asImageBitmap), handing on to
// the real Compose 1.3.1.
package e0;

import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

public final class l0_2 {
    private l0_2() {
    }

    public static ImageBitmap c(Bitmap bitmap) {
        return AndroidImageBitmap_androidKt.asImageBitmap(bitmap);
    }
}
