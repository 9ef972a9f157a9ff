// Stand-in layer for minified Compose names: b_2 is Size.kt (Dp and $default forms, so Kotlin), handing on
// to the real Compose 1.3.1; mask bit 1 leaves the fraction to its default.
@file:JvmName("b_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.unit.Dp
import z.g_2

fun b(modifier: g_2, fraction: Float, mask: Int, marker: Any?) =
    g_2(if (mask and 1 != 0) modifier.modifier.fillMaxHeight() else modifier.modifier.fillMaxHeight(fraction))

fun d(modifier: g_2, fraction: Float, mask: Int, marker: Any?) =
    g_2(if (mask and 1 != 0) modifier.modifier.fillMaxWidth() else modifier.modifier.fillMaxWidth(fraction))

fun e(modifier: g_2, height: Float) = g_2(modifier.modifier.height(Dp(height)))

fun f(modifier: g_2, width: Float) = g_2(modifier.modifier.width(Dp(width)))
