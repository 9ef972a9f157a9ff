/*
 * Runs the app's start the way a launcher would. It resolves the package's launch intent, builds
 * the activity that the intent names, prints its shown texts, draws its decor view to a PNG under
 * target/, lets two seconds of main-looper time pass and then follows whatever activity that
 * screen started. The loop ends when a screen starts nothing. The test then expects exactly a
 * splash followed by the main screen, with the main screen's tab and sound names shown.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, as the README runs it: launches the manifest's launcher activity as Android
 * would, follows each screen that it opens, prints the texts on each and draws it to
 * target/start-<n>-<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * Walks the tree depth-first and collects text only from TextViews that are shown, so hidden
     * views and views under a hidden parent add nothing.
     */
    private fun texts(v: View): List<String> = when {
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.isShown -> listOf(v.text.toString())
        else -> emptyList()
    }

    @Test
    fun launcherShowsTheSplashThenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // If the package has no launcher activity this is null, the loop never runs and the final
        // assertion fails.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = mutableListOf<Activity>()
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // A short idle first, so that layout and posted work are done before the screen is
            // read and drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val root = screen.window.decorView
            println("${screen.javaClass.simpleName}: ${texts(root)}")
            // The bitmap takes the root view's laid-out size. Bitmap.createBitmap throws if the
            // width or height is zero.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            // The index is taken before the screen is added, so the first file is
            // start-0-SplashActivity.png. The target directory must already exist, or opening the
            // stream throws.
            File("target/start-${screens.size}-${screen.javaClass.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            screens += screen
            // Two seconds let delayed main-looper work, such as a timed move to the next screen,
            // run before the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // This takes the recorded start off Robolectric's queue, and null ends the loop.
            intent = shadowOf(screen).nextStartedActivity
        }
        assertEquals(listOf("SplashActivity", "MainActivity"), screens.map { it.javaClass.simpleName })
        assertTrue(texts(screens.last().window.decorView).containsAll(listOf("Sounds", "About", "Low tone")))
    }
}
