// Stand-in layer for minified Compose names: p.e3_2 is Updater and p.g2_2 SkippableUpdater (value
// classes, so Kotlin), handing on to the real Compose 1.3.1; p.x_2 holds the locals that a 1.3.1 layout
// node takes (m_2.v()).
package p

import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

object e3_2 {
    /** Updater(composer): an updater is its composer. */
    @JvmStatic fun a(composer: m_2) = composer

    @JvmStatic fun <T, V> b(updater: m_2, value: V, block: T.(V) -> Unit) = Updater<T>(updater.composer).set(value, block)
}

object g2_2 {
    /** SkippableUpdater(composer): an updater is its composer. */
    @JvmStatic fun b(composer: m_2) = composer

    /** The boxed SkippableUpdater that a modifier's materializer takes. */
    @JvmStatic fun a(updater: m_2): Any = SkippableUpdater<Any>(updater.composer)
}

data class x_2(val density: Density, val layoutDirection: LayoutDirection, val viewConfiguration: ViewConfiguration)
