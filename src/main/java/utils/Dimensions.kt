package utils

import android.content.res.Resources

/** Screen pixels in density-independent pixels. */
fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()
