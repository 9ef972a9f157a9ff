// Stand-in layer for minified AndroidX names: h_2 is ResourcesCompat (getDrawable), handing on to the real
// androidx.core.
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class h_2 {
    private h_2() {
    }

    public static Drawable e(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
