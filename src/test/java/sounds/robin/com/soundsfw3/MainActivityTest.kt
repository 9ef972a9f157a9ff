/*
 * Robolectric tests that drive MainActivity through its tabs, sound grid, edit dialog, About page,
 * ads, rating prompt, tutorial and promo link. They check shown texts, drawable resources, started
 * intents, ringtone settings and log output. Most tests open the screen through start. start
 * records extra app starts on the TutorialHelper singleton, marks the tutorial as shown, builds
 * the activity and lets 50 ms of main-looper time pass. Rows are found in the grid by their first
 * shown text. Ad and analytics behaviour is seen only through ShadowLog entries tagged "Ads",
 * "MainActivity" and "FirebaseAnalytics".
 */
package sounds.robin.com.soundsfw3

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.about.AboutFragment
import app.about.SoundEditDialog
import app.about.SoundsFragment
import app.splash.SplashActivity
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.tabs.TabLayout
import com.robinvanrodeman.seagull.R
import helpers.TutorialHelper
import items.HeaderListItem
import items.SoundListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import sounds.robin.com.soundsfw3.create.CreateSoundDialogActivity
import sounds.robin.com.soundsfw3.manager.SoundManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The market URI for this package, which the rate button and the rating prompt are expected to
     * open first.
     */
    private val store = "market://details?id=" + app.packageName

    /**
     * Moves the main looper's clock forward by ms, 50 by default, and runs every task that falls
     * due in that time.
     */
    private fun settle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun texts(v: View): List<String> = when {
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.isShown -> listOf(v.text.toString())
        else -> emptyList()
    }
    /**
     * Depth-first search that returns the first view passing test, with a parent checked before
     * its children, or null if none does.
     */
    private fun find(v: View, test: (View) -> Boolean): View? =
        if (test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }
    /**
     * With starts = 5, onAppStarted runs four times before the build. markShown keeps the tutorial
     * overlay away, and the tests that need the tutorial build the activity without start.
     */
    private fun start(intent: Intent? = null, starts: Int = 1): MainActivity {
        repeat(starts - 1) { TutorialHelper.getInstance(app).onAppStarted() }
        TutorialHelper.getInstance(app).markShown()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }
    }
    private fun MainActivity.grid() = requireViewById<RecyclerView>(R.id.grd_sounds)
    /**
     * Looks only at rows currently attached to the grid, so a row scrolled out of view is not
     * found. first throws NoSuchElementException when no row matches.
     */
    private fun MainActivity.row(name: String) = grid().let { grid ->
        (0 until grid.childCount).map(grid::getChildAt).first { texts(it).firstOrNull() == name }
    }
    private fun View.playState() = shadowOf(requireViewById<ImageView>(R.id.img_play_state).drawable).createdFromResId
    private fun MainActivity.screenTexts() = texts(window.decorView)
    /**
     * Saves 100 bytes, 0 to 99, under the file name "Gull_call.mp3". The grid is later expected to
     * list it as "Gull call".
     */
    private fun customSound() = File.createTempFile("clip", ".wav").apply { writeBytes(ByteArray(100) { it.toByte() }) }
        .let { SoundManager.getInstance(app).save(it, "Gull_call.mp3", 0.0, 1.0) }

    /** Material keeps the snackbar queue in a static: one left by an earlier test would hold back this test's. */
    @Before
    fun forgetEarlierSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager")
        .getDeclaredField("snackbarManager").run { isAccessible = true; set(null, null) }

    @Test
    fun startsWithSoundsAndAboutTabs() {
        val activity = start()
        val tabs = activity.requireViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Sounds", "About"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // On the first start the banner is hidden.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.banner).visibility)
    }

    @Test
    fun adsWaitForTheSecondStartThenShowOnTheAboutTab() {
        // Cuts each Ads message at " ca-", so the ad unit id does not take part in the comparison.
        fun shownAds() = ShadowLog.getLogsForTag("Ads").map { it.msg.substringBefore(" ca-") }
        start().requireViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        settle()
        // On the first start, opening the About tab logs no ad at all.
        assertEquals(emptyList<String>(), shownAds())

        // This is the second build of the activity, and this time the banner is visible.
        val second = start()
        assertEquals(View.VISIBLE, second.requireViewById<View>(R.id.banner).visibility)
        second.requireViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        settle()
        // distinct() lets repeated log lines of the same kind count once. Only these two kinds may
        // appear.
        assertEquals(listOf("banner null requested", "interstitial"), shownAds().distinct())
        // An ad shows once, and tab changes while the next one loads start no second load.
        second.requireViewById<TabLayout>(R.id.tabs).run { getTabAt(0)!!.select(); getTabAt(1)!!.select() }
        settle()
        assertEquals(2, ShadowLog.getLogsForTag("Ads").count { " shown in " in it.msg })
    }

    @Test
    @Config(qualifiers = "land")
    fun otherLayoutPlacesBothFragmentsSideBySide() {
        val activity = start()
        assertNull(activity.findViewById(R.id.tabs))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_holder_sounds) is SoundsFragment)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_holder_about) is AboutFragment)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.lin_more_sounds).visibility)
    }

    @Test
    fun turningToLandscapeAndBackKeepsTabsListAndAboutWithoutAds() {
        // Two app starts are recorded, yet after both turns no interstitial may appear in the Ads
        // log.
        repeat(2) { TutorialHelper.getInstance(app).onAppStarted() }
        // Every data source gets a duration of 500 ms and no preparation delay, so playback can
        // start and end within looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        for (turn in listOf("+land", "+port")) {
            // The + prefix adds the qualifier to the current ones. configurationChange then
            // delivers the new configuration to the activity.
            RuntimeEnvironment.setQualifiers(turn)
            controller.configurationChange()
            settle()
        }
        // The controller may now hold a new activity instance, so it is read only after both
        // turns.
        val activity = controller.get()
        val tabs = activity.requireViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Sounds", "About"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        activity.row("Low tone").performClick()
        settle()
        assertEquals(R.drawable.pause, activity.row("Low tone").playState())
        assertFalse(ShadowLog.getLogsForTag("Ads").any { it.msg.startsWith("interstitial") })
        tabs.getTabAt(1)!!.select()
        settle()
        assertTrue(activity.screenTexts().contains(app.getString(R.string.share)))
    }

    @Test
    fun soundsListShowsHeadersAddTileCustomAndPrebakedSounds() {
        customSound()
        val items = (start().grid().adapter as adapter.SoundsAdapter).data
        // Expected order: the custom header, the add tile, the custom sound, then the prebaked
        // header and the three tones. mapNotNull drops items that are neither headers nor sounds.
        assertEquals(listOf("My sounds", "Add new sound", "Gull call", "Sounds", "Low tone", "Mid tone", "High tone"),
            items.mapNotNull { (it as? HeaderListItem)?.title ?: (it as? SoundListItem)?.sound?.name })
    }

    @Test
    fun addTileOpensTheCreateScreenAndANewSoundShowsOnReturn() {
        // Built without start, so the tutorial has not been marked shown in this test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        settle()
        activity.row("Add new sound").performClick()
        assertEquals(CreateSoundDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The tap must also log the analytics event for opening the create screen from the button.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "event create_sound_dialog_from_button" })

        customSound()
        // A sound saved while the screen is paused is expected in the grid after it resumes, and
        // isSoundAdded is then set.
        controller.pause().resume()
        settle()
        assertTrue(activity.screenTexts().contains("Gull call"))
        assertTrue(activity.isSoundAdded)
    }

    @Test
    fun tapPlaysAndTapAgainStops() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val activity = start()
        activity.row("Low tone").performClick()
        settle()
        // While playing, the row shows the pause icon. A second tap returns it to play_arrow.
        assertEquals(R.drawable.pause, activity.row("Low tone").playState())
        activity.row("Low tone").performClick()
        settle()
        assertEquals(R.drawable.play_arrow, activity.row("Low tone").playState())
    }

    @Test
    fun loopPlaysAgainWhenTheSoundEnds() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // Counts MediaPlayer creations. After 600 ms, more than the 500 ms sound, a looping sound
        // has ended and has been started on a second player.
        var players = 0
        ShadowMediaPlayer.setCreateListener { _, _ -> players++ }
        val activity = start()
        activity.row("Mid tone").requireViewById<View>(R.id.btn_loop).performClick()
        settle()
        // Closing the edit dialog rebuilds the grid, and the loop stays on.
        activity.openEditDialog("Mid tone")
        activity.supportFragmentManager.fragments.filterIsInstance<SoundEditDialog>().single().dismiss()
        settle()
        activity.row("Mid tone").performClick()
        settle(600)
        assertEquals(2, players)
        assertEquals(R.drawable.pause, activity.row("Mid tone").playState())
    }

    @Test
    fun lowVolumeWarns() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        val activity = start()
        activity.row("Low tone").performClick()
        settle()
        assertTrue(activity.screenTexts().contains(app.getString(R.string.play_sound_low_volume)))
    }

    /**
     * Long-clicks the row and returns the view of the only SoundEditDialog. single() fails if an
     * earlier dialog is still attached, so each dialog action in these tests must close its
     * dialog.
     */
    private fun MainActivity.openEditDialog(name: String): View {
        row(name).performLongClick()
        settle()
        return supportFragmentManager.fragments.filterIsInstance<SoundEditDialog>().single().requireView()
    }

    @Test
    fun editDialogSetsRingtoneAndNotificationSavesAndDeletes() {
        customSound()
        // With WRITE_SETTINGS granted, the ringtone is set at once and no settings screen is
        // opened.
        shadowOf(app).grantPermissions("android.permission.WRITE_SETTINGS")
        val activity = start()
        activity.openEditDialog("Gull call").requireViewById<View>(R.id.btn_save_ringtone).performClick()
        settle()
        assertTrue(activity.screenTexts().contains("Ringtone set"))
        // The default ringtone now points to a content URI.
        assertEquals("content", RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)?.scheme)

        activity.openEditDialog("Gull call").requireViewById<View>(R.id.btn_save_sound).performClick()
        settle()
        assertTrue(activity.screenTexts().contains("Sound saved"))

        activity.openEditDialog("Gull call").requireViewById<View>(R.id.btn_delete).performClick()
        settle()
        assertTrue(SoundManager.getInstance(app).customSounds.isEmpty())
        assertFalse(activity.screenTexts().contains("Gull call"))
        // A prebaked sound's edit dialog hides its delete button.
        assertEquals(View.GONE, activity.openEditDialog("Low tone").requireViewById<View>(R.id.btn_delete).visibility)
    }

    @Test
    fun notificationSoundWaitsForTheWriteSettingsPermission() {
        // Setting the WRITE_SETTINGS app op to errored makes the app ask through the settings
        // screen first.
        app.getSystemService(AppOpsManager::class.java)
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = start()
        activity.openEditDialog("Low tone").requireViewById<View>(R.id.btn_save_notification).performClick()
        settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", request.intent.action)
        // Until that screen returns, no notification sound is set.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION))
        // Coming back from the settings screen, with result code 0, is enough for the notification
        // sound to be set afterwards.
        shadowOf(activity).receiveResult(request.intent, 0, null)
        settle()
        assertEquals("content", RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)?.scheme)
    }

    @Test
    fun aboutButtonsMailRateAndShare() {
        val activity = start()
        // Turns the pager to the About page directly instead of tapping its tab.
        activity.requireViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        settle()
        val started = shadowOf(activity)
        activity.requireViewById<View>(R.id.btn_contact).performClick()
        // The contact button starts a chooser. The mail intent is inside it as EXTRA_INTENT, and
        // the address is its URI's scheme-specific part.
        val mail = started.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("feedback@app.example", mail.data!!.schemeSpecificPart)

        activity.requireViewById<View>(R.id.btn_rate).performClick()
        assertEquals(store, started.nextStartedActivity.dataString)
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market URI then fails, and the rate button falls back to
        // the web store URL, which has a resolver registered for it.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        activity.requireViewById<View>(R.id.btn_rate).performClick()
        assertEquals(web.dataString, started.nextStartedActivity.dataString)
        // Checks are turned off again so the share chooser can start.
        shadowOf(app).checkActivities(false)

        activity.requireViewById<View>(R.id.btn_share).performClick()
        val share = started.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))
    }

    @Test
    fun ratingPromptFallsBackToTheStore() {
        // After five recorded starts the rating prompt shows instead of the banner. Its action is
        // expected to open the store URI within 1000 ms.
        val activity = start(starts = 5)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.banner).visibility)
        assertTrue(activity.screenTexts().contains(app.getString(R.string.rating_description)))
        find(activity.window.decorView) { it is TextView && it.text == app.getString(R.string.rating_description_action) }!!.performClick()
        settle(1000)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun tutorialShowsOnce() {
        // Counts only TapTargetView children placed directly in the decor view.
        fun tutorials(activity: MainActivity) = (activity.window.decorView as ViewGroup).let { d -> (0 until d.childCount).count { d.getChildAt(it) is TapTargetView } }
        // Built directly, without start, so the tutorial is not marked shown. The first build
        // shows it, and the second must not.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        assertEquals(1, tutorials(first))
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        assertEquals(0, tutorials(second))
    }

    @Test
    fun promoLinkGivenToTheLauncherOpensOnce() {
        // Runs the splash with the given launch intent, waits out its 1500 ms delay and builds
        // MainActivity from the intent that the splash started, so extras pass through the splash.
        fun throughSplash(launch: Intent): ActivityController<MainActivity> {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            settle(1500)
            return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A copy of the plain launch intent, taken before the extra is added, makes MainActivity
        // start nothing.
        assertNull(shadowOf(throughSplash(Intent(launch)).get()).nextStartedActivity)
        val controller = throughSplash(launch.putExtra("app_promo_url", "https://example.com/promo"))
        assertEquals("https://example.com/promo", shadowOf(controller.get()).nextStartedActivity.dataString)
        // After recreating the activity, the promo link must not open a second time.
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
