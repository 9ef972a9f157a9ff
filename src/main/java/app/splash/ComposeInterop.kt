// What SplashActivityComposeKt takes from Compose 1.3.1 that Java can't call by name: members that
// take or make value classes (Updater, SkippableUpdater, Color, Dp, BitmapPainter's offset and size).
@file:JvmName("ComposeInterop")

package app.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/** Updater(composer).set(value, block): sets a value on the node being composed. */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

/** SkippableUpdater(composer), boxed, as a modifier's materializer takes it. */
fun skippableUpdater(composer: Composer): Any = SkippableUpdater<Any>(composer)

/** [color] is a Color as Java sees it, its packed long. */
fun background(modifier: Modifier, color: Long) = modifier.background(Color(color.toULong()))

fun height(modifier: Modifier, dp: Float) = modifier.height(Dp(dp))

fun width(modifier: Modifier, dp: Float) = modifier.width(Dp(dp))

/** A painter of the whole [image]. */
fun bitmapPainter(image: ImageBitmap): Painter = BitmapPainter(image)
