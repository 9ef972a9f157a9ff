/*
 * Tests the create screen through the shared CreateSoundViewModel. The view model outlives
 * activities, so it is cleared before each open and after each test. State reaches the buttons
 * through background work. Tests therefore wait with await, then check button icons, enabled
 * flags, the recording state, the histogram bars, the time labels and the saved file. Imported
 * clips come from wavFile, whose sample values are known, so bar counts, bar heights and trimmed
 * samples can be worked out.
 */
package sounds.robin.com.soundsfw3.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.material.slider.RangeSlider
import com.robinvanrodeman.seagull.R
import adapter.SoundsAdapter
import items.ProgressListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sounds.robin.com.soundsfw3.create.StateManager.RecordingState
import sounds.robin.com.soundsfw3.manager.SoundManager
import sounds.robin.com.soundsfw3.wavFile
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CreateSoundDialogActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Opened as SoundsFragment opens it, after clearing the shared view model. */
    private fun open(): CreateSoundDialogActivity {
        // Clearing first keeps state from an earlier test out of this screen.
        CreateSoundViewModel.clear()
        val intent = Intent(context, CreateSoundDialogActivity::class.java)
        return Robolectric.buildActivity(CreateSoundDialogActivity::class.java, intent).setup().get()
    }

    /** The view model outlives a test; it is dropped while the application that it plays through still stands. */
    @After
    fun dropTheViewModel() = CreateSoundViewModel.clear()

    /** The state reaches the button flows through the io dispatcher: let the main looper run until [check] holds. */
    private fun await(check: () -> Boolean) {
        // Up to 500 rounds of idling the main looper, with a real 10 ms sleep after each, so about
        // five seconds before the final assertion fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    private fun Activity.button(id: Int) = findViewById<ImageButton>(id)

    private fun ImageButton.icon() = shadowOf(drawable).createdFromResId

    /**
     * The recording state that the shared view model holds right now.
     */
    private fun state() = CreateSoundViewModel.getOrCreate(context).stateManager.state.value

    /** Opens the screen, answers its request for the microphone and taps record. */
    private fun openAnswerAndTapRecord(granted: Boolean) = open().apply {
        // The permission is granted before the result is delivered, so a later permission check
        // agrees with the result. The request read here must have been made when the screen
        // opened.
        if (granted) shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED))
        // The record button is tapped only once it shows the microphone icon.
        await { button(R.id.btn_play).icon() == R.drawable.ic_mic }
        button(R.id.btn_play).performClick()
    }

    @Test
    fun opensIdleAsksForTheMicrophoneAndShowsEachButtonWhole() {
        val activity = open()
        await { activity.button(R.id.btn_play).icon() == R.drawable.ic_mic }
        assertEquals(RecordingState.IDLE, state())
        assertFalse(activity.button(R.id.btn_clear).isEnabled)
        assertFalse(activity.button(R.id.btn_accept).isEnabled)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        for (button in listOf(R.id.btn_clear, R.id.btn_play, R.id.btn_accept).map { activity.button(it) }) {
            val shown = Rect()
            // Each button must be fully visible across its width, not clipped.
            assertTrue(button.getGlobalVisibleRect(shown) && shown.width() == button.width)
        }
    }

    @Test
    fun recordThenStopShowsPlay() {
        val activity = openAnswerAndTapRecord(true)
        await { activity.button(R.id.btn_play).icon() == R.drawable.baseline_stop_24 }
        // The time ticks every 32 ms: 96 ms is the last tick within 100 ms, shown as seconds:hundredths.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("00:09", activity.findViewById<TextView>(R.id.txt_time).text.toString())
        activity.button(R.id.btn_play).performClick()
        await { activity.button(R.id.btn_play).icon() == R.drawable.ic_baseline_play_arrow_24 }
        assertEquals(RecordingState.STOPPED, state())
        assertTrue(activity.button(R.id.btn_accept).isEnabled)
    }

    private fun wav(samples: Int): Uri = Uri.fromFile(wavFile(context.cacheDir, samples))

    @Test
    fun withoutTheMicrophoneAnImportedClipReplacesTheTakeAndIsTrimmedNamedAndSaved() {
        val activity = openAnswerAndTapRecord(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RecordingState.IDLE, state())
        val bars = activity.findViewById<RecyclerView>(R.id.lst_histogram).adapter as SoundsAdapter
        // 32 ms of 8 kHz is 256 samples a bar; the second clip replaces the first.
        for ((clip, count) in listOf(wav(4000) to 16, wav(8000) to 32)) {
            activity.findViewById<TextView>(R.id.btn_import).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            assertEquals("audio/*", request.intent.type)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(clip))
            await { bars.itemCount == count && activity.button(R.id.btn_accept).isEnabled }
        }
        // The last bar peaks at 7999, 24 of 100, of a 120 px list.
        assertEquals(28, (bars.getItemAt(31) as ProgressListItem).height)

        activity.findViewById<RangeSlider>(R.id.sld_trim).values = listOf(0.25f, 0.75f)
        // The trim range 0.25 to 0.75 of 32 bars keeps bars 8 to 23: 0.25 × 32 = 8 and 0.75 × 32 =
        // 24, so bars 7 and 24 are disabled.
        assertEquals(listOf(true, false, false, true), listOf(7, 8, 23, 24).map { (bars.getItemAt(it) as ProgressListItem).isDisabled })
        activity.button(R.id.btn_accept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as SaveSoundDialog
        // An empty or all-space name disables the save button.
        for (blank in listOf("", "   ")) {
            dialog.txtInput.setText(blank)
            assertFalse(dialog.btnSave.isEnabled)
        }
        // Pressing done with a blank name does not start saving, so the loading bar stays gone.
        dialog.txtInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(View.GONE, dialog.prgLoading.visibility)
        dialog.txtInput.setText("Gull call")
        dialog.btnSave.performClick()
        await { activity.isFinishing }

        val sound = SoundManager.getInstance(context).customSounds.single()
        assertEquals("Gull call", sound.name)
        val saved = ByteBuffer.wrap(File(context.filesDir, "sounds/" + sound.id).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        // Half of the 8000 samples, at 2 bytes each, makes 8000 data bytes after the 44-byte
        // header.
        assertEquals(44 + 8000, saved.capacity())
        // The first kept sample is 0.25 × 8000 = 2000, and the last is 2000 + 3999 = 5999.
        assertEquals(2000, saved.getShort(44).toInt())
        assertEquals(5999, saved.getShort(44 + 7998).toInt())
    }


    @Test
    fun timeLabelsFollowTheBars() {
        val activity = open()
        val bars = activity.findViewById<RecyclerView>(R.id.lst_histogram)
        val labels = activity.findViewById<SoundProgressTimelineView>(R.id.view_timeline).lstTimeLine
        activity.findViewById<TextView>(R.id.btn_import).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(wav(24000)))
        // 24000 samples / 256 is 93.75, so 94 bars.
        await { bars.adapter!!.itemCount == 94 }
        // Past the divider, the second label (00:38) stands over bar 12.
        for (dx in listOf(0, 40)) {
            bars.scrollBy(dx, 0)
            shadowOf(Looper.getMainLooper()).idle()
            // Label position 0 is the divider, so position 2 holds the second label.
            assertEquals(bars.findViewHolderForAdapterPosition(12)!!.itemView.left, labels.findViewHolderForAdapterPosition(2)!!.itemView.left)
        }
        // Moved to 100 px while the bars stand at 40, the labels stand 60 px further on.
        activity.findViewById<SoundProgressTimelineView>(R.id.view_timeline).scrollTimeLineTo(100, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(bars.findViewHolderForAdapterPosition(12)!!.itemView.left - 60, labels.findViewHolderForAdapterPosition(2)!!.itemView.left)
    }

    @Test
    fun anImportedClipPlaysClearingStopsItAndDroppingTheViewModelReleasesItsPlayer() {
        val activity = open()
        activity.findViewById<TextView>(R.id.btn_import).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(wav(80000)))
        await { activity.button(R.id.btn_accept).isEnabled }
        // Reads the view model's private player by reflection.
        val player = CreateSoundViewModel::class.java.getDeclaredField("player").apply { isAccessible = true }
            .get(CreateSoundViewModel.getOrCreate(context)) as ExoPlayer
        // The imported clip is in the player: it plays, buffered or ready.
        activity.button(R.id.btn_play).performClick()
        await { player.playWhenReady && player.playbackState != Player.STATE_IDLE }
        activity.button(R.id.btn_clear).performClick()
        // Tapping clear stops playback at once, without waiting.
        assertFalse(player.playWhenReady)
        CreateSoundViewModel.clear()
        // After the view model is cleared, the player's playback thread must end within a 2 s
        // join.
        assertFalse(player.playbackLooper.thread.apply { join(2000) }.isAlive)
    }
}
