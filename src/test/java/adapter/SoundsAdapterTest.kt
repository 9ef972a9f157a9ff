/*
 * Robolectric tests that build a SoundsAdapter with the same item-class-to-layout map that
 * SoundsFragment uses, bind one row per item and check each row's texts, icons, visibility and
 * click routing. Every listener passed in appends a tag to calls, so one list comparison checks
 * both which callbacks ran and their order. The last test checks the label list that
 * SoundProgressTimelineView builds from histogram entries.
 */
package adapter

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.robinvanrodeman.seagull.R
import items.DividerListItem
import items.HeaderListItem
import items.SoundListItem
import items.TimelineDivider
import items.TimelineListItem
import listbinding.ListItem
import model.Sound
import model.SoundPlaceholder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sounds.robin.com.soundsfw3.create.SoundProgressTimelineView
import sounds.robin.com.soundsfw3.views.GridHeaderListItemView
import sounds.robin.com.soundsfw3.views.SoundsListitemView

@RunWith(RobolectricTestRunner::class)
class SoundsAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private val calls = mutableListOf<String>()

    /**
     * Each lambda records a fixed tag. The loop lambda also records its argument, so a loop tap
     * that passes true is recorded as "loop true". Every item here is built with looping = false.
     */
    private fun soundItem(sound: Sound, playing: Boolean = false, progress: Float = 0f) = SoundListItem(
        sound, { calls += "click" }, { calls += "long" }, { calls += "loop $it" }, { calls += "edit" },
        Color.WHITE, looping = false, playing = playing, progress = progress
    )

    /** Built as SoundsFragment builds it; returns the bound row of each item. */
    private fun bindAll(vararg items: ListItem): List<View> {
        // Only these three item classes have a layout. The data list starts empty, and setItems
        // fills it.
        val adapter = SoundsAdapter(
            context = context, viewTypes = mapOf(
                DividerListItem::class.java to R.layout.sound_divider_listitem_view,
                HeaderListItem::class.java to R.layout.sound__header_listitem_view,
                SoundListItem::class.java to R.layout.sound_listitemview
            ), data = mutableListOf()
        )
        adapter.setItems(items.toList())
        // Each position gets its own holder, created under a fresh FrameLayout with that
        // position's view type and then bound, so rows[i] is the view for items[i].
        return items.indices.map { position ->
            adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(position))
                .also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * Returns the resource id that the ImageView's current drawable was inflated from, as
     * Robolectric records it.
     */
    private fun View.imageRes(id: Int) = shadowOf(requireViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun bindsHeadersDividersAndSounds() {
        val rows = bindAll(
            HeaderListItem("Custom", { calls += "header" }),
            DividerListItem(0),
            HeaderListItem("Prebaked", {}, "Edit order", { calls += "secondary" }),
            soundItem(Sound("1", "Bell", null, 0), progress = 0.456f),
            soundItem(Sound("2", "Horn", null, 0), playing = true)
        )
        assertEquals("Custom", rows[0].text(R.id.txt_title))
        // A header built with only a title and a click listener hides its secondary button. The
        // third item, given a label and a listener, shows it with that label.
        assertEquals(View.GONE, rows[0].requireViewById<View>(R.id.btn_secondary).visibility)
        // The divider row is bound to a plain layout, not to the header or sound view classes.
        assertFalse(rows[1] is GridHeaderListItemView || rows[1] is SoundsListitemView)
        assertEquals(View.VISIBLE, rows[2].requireViewById<View>(R.id.btn_secondary).visibility)
        assertEquals("Edit order", rows[2].text(R.id.btn_secondary))
        rows[0].performClick()
        rows[2].requireViewById<View>(R.id.btn_secondary).performClick()

        assertEquals("Bell", rows[3].text(R.id.txt_name))
        assertEquals(R.drawable.play_arrow, rows[3].imageRes(R.id.img_play_state))
        // A progress of 0.456 is expected to show as 45: the 45.6 is cut down, not rounded up to
        // 46.
        assertEquals(45, rows[3].requireViewById<ProgressBar>(R.id.prg_loading).progress)
        assertEquals(R.drawable.pause, rows[4].imageRes(R.id.img_play_state))
        assertEquals(View.VISIBLE, rows[3].requireViewById<View>(R.id.frm_player).visibility)
        assertEquals(View.GONE, rows[3].requireViewById<View>(R.id.frm_record).visibility)
        // Only the first header's own click and the second header's secondary button were tapped.
        // The second header's main listener is empty, and no sound row was clicked.
        assertEquals(listOf("header", "secondary"), calls)
    }

    @Test
    fun placeholderShowsRecordFrame() {
        // A SoundPlaceholder row shows the record frame and hides the player frame and the loop
        // and extra buttons.
        val row = bindAll(soundItem(SoundPlaceholder("Add new sound", 0, 0)))[0]
        assertEquals(View.VISIBLE, row.requireViewById<View>(R.id.frm_record).visibility)
        for (id in listOf(R.id.frm_player, R.id.btn_loop, R.id.btn_extra)) {
            assertEquals(View.GONE, row.requireViewById<View>(id).visibility)
        }
    }

    @Test
    fun rowActionsReachTheirListeners() {
        val row = bindAll(soundItem(Sound("1", "Bell", null, 0)))[0]
        row.performClick()
        row.performLongClick()
        row.requireViewById<View>(R.id.btn_loop).performClick()
        row.requireViewById<View>(R.id.btn_extra).performClick()
        // The four actions reach their four listeners in the order they were performed. The item
        // was built not looping, so the loop tap passes true.
        assertEquals(listOf("click", "long", "loop true", "edit"), calls)
    }

    @Test
    fun timelineHasOneLabelPerTwelveEntriesAfterTheDivider() {
        val timeline = View.inflate(context, R.layout.view_progress_timeline, null) as SoundProgressTimelineView
        // Takes 100 histogram entries, all zero.
        timeline.setHistogramItems(List(100) { 0f })
        val items = timeline.adapter.data
        assertEquals(TimelineDivider::class.java, items[0].javaClass)
        // In integer math 100 / 12 is 8, so 13 TimelineListItem labels are expected.
        assertEquals(100 / 12 + 5, items.count { it is TimelineListItem })
        assertEquals("01:15", (items[4] as TimelineListItem).timeText)
    }
}
