// Stand-in layer for minified Compose names: g1.h_2 is Dp (a value class, so Kotlin; Java sees a Dp as
// its float), handing on to the real Compose 1.3.1.
@file:JvmName("h_2")

package g1

import androidx.compose.ui.unit.Dp

fun b(value: Float) = Dp(value)
