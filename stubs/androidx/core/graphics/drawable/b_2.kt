// Stand-in layer for minified AndroidX names: b_2 is core-ktx's Drawable.kt (toBitmap's $default form, so
// Kotlin), handing on to the real androidx.core; mask bits 1, 2, 4 leave width, height, config to the
// defaults toBitmap declares (the intrinsic size, no config).
@file:JvmName("b_2")

package androidx.core.graphics.drawable

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

fun b(drawable: Drawable, width: Int, height: Int, config: Bitmap.Config?, mask: Int, marker: Any?) = drawable.toBitmap(
    if (mask and 1 != 0) drawable.intrinsicWidth else width,
    if (mask and 2 != 0) drawable.intrinsicHeight else height,
    if (mask and 4 != 0) null else config
)
