/*
 * Checks the splash screen on a 411 by 731 dp xxhdpi display. The AdView banner must fill the
 * width and be 50 dp tall. The Compose icon is found by its "Splash" content description and must
 * be 170 dp square, centred across the width and centred in the height that the banner leaves
 * above it. No activity may start until 1500 ms of main-looper time have passed. After that
 * MainActivity is started and the splash is finishing.
 */
package app.splash

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sounds.robin.com.soundsfw3.MainActivity
import java.time.Duration
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class SplashScreenTest {
    /**
     * Lazily yields the view and then each of its descendants, depth-first with the parent before
     * its children.
     */
    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /**
     * Flattens the semantics tree, root included, from the unmerged root so that each node keeps
     * its own content description.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test
    fun showsTheIconAboveAScreenWideBanner() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()

        val metrics = activity.resources.displayMetrics
        val banner = views(activity.window.decorView).single { it is AdView }
        assertEquals(metrics.widthPixels, banner.measuredWidth)
        // At xxhdpi the density is 3, so 50 dp is expected as 150 px.
        assertEquals((50 * metrics.density).roundToInt(), banner.measuredHeight)

        val root = views(activity.window.decorView).single { it is RootForTest }
        val icon = nodes((root as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
            .single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Splash") }
        // 170 dp at density 3 is 510 px on each side.
        val side = (170 * metrics.density).roundToInt()
        assertEquals(IntSize(side, side), icon.size)
        assertEquals(root.width / 2f, icon.boundsInRoot.center.x, 1f)
        // The icon's vertical centre is half of the root height left after the banner, within 1
        // px.
        assertEquals((root.height - banner.height) / 2f, icon.boundsInRoot.center.y, 1f)

        // Before any time passes, nothing has been started yet.
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
