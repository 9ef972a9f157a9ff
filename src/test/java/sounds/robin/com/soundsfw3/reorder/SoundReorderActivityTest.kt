/*
 * Robolectric tests that build SoundReorderActivity and compare its list with the order
 * SoundManager has stored. They cover moves made through ReorderTouchCallback, the reset button,
 * the drag handle's haptic press and toolbar navigation. The helpers read the shown names from
 * each row's txt_name and the stored order from a fresh SoundManager.
 */
package sounds.robin.com.soundsfw3.reorder

import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.robinvanrodeman.seagull.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sounds.robin.com.soundsfw3.manager.SoundManager

@RunWith(RobolectricTestRunner::class)
class SoundReorderActivityTest {
    private val activity = Robolectric.buildActivity(SoundReorderActivity::class.java).setup().get()
    private val list = activity.lstSounds

    private fun shownNames() = (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.txt_name).text.toString() }
    /**
     * The RecyclerView is measured and laid out again so its rows reflect adapter changes before
     * they are read.
     */
    private fun relayout() = list.run { measure(0, 0); layout(0, 0, 1000, 1000) }
    private fun savedIds() = SoundManager(activity).getSounds().map { it.id }

    @Test
    fun listsTheSoundsAndSavesEachMove() {
        assertEquals(listOf("Low tone", "Mid tone", "High tone"), shownNames())

        // Moving row 0 onto row 1 swaps the first two sounds and stores the new order straight
        // away.
        ReorderTouchCallback(activity).onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        relayout()
        assertEquals(listOf("Mid tone", "Low tone", "High tone"), shownNames())
        assertEquals(listOf("tone_mid", "tone_low", "tone_high"), savedIds())

        val manager = SoundManager.getInstance(activity)
        manager.saveSoundOrder(manager.getSounds().reversed())
        activity.requireViewById<View>(R.id.btn_reset).performClick()
        relayout()
        // Reset shows the order just stored (high, low, mid) rather than the default low, mid,
        // high from the first check.
        assertEquals(listOf("High tone", "Low tone", "Mid tone"), shownNames())
        assertEquals(listOf("tone_high", "tone_low", "tone_mid"), savedIds())
    }

    @Test
    fun dragHandleStartsADragOfItsRow() {
        val row = list.getChildAt(1)
        val now = SystemClock.uptimeMillis()
        row.requireViewById<View>(R.id.img_drag_handle).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // Pressing the handle of row 1 makes that row give the long-press haptic.
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(row).lastHapticFeedbackPerformed())
    }

    @Test
    fun navigationFinishes() {
        val toolbar = activity.requireViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }
}
