// Stand-in layer for minified Compose names: a_2 is Background.kt (a Color, so Kotlin; Java passes it as its
// packed long), handing on to the real Compose 1.3.1; mask bit 2 leaves the shape to its default.
@file:JvmName("a_2")

package androidx.compose.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import z.g_2

fun b(modifier: g_2, color: Long, shape: Shape?, mask: Int, marker: Any?) = g_2(
    if (mask and 2 != 0) modifier.modifier.background(Color(color.toULong()))
    else modifier.modifier.background(Color(color.toULong()), shape!!)
)
