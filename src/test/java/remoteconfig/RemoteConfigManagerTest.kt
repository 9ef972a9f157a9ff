/*
 * Checks the remote config default for preloadInterstitialAd, and that MainActivity loads an
 * interstitial on every second start. The second check is counted through main-activity log lines.
 */
package remoteconfig

import android.os.Looper
import helpers.TutorialHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sounds.robin.com.soundsfw3.MainActivity

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    @Test
    fun servesPreloadInterstitialAdFromTheDefaults() {
        // The delta of 0.0 requires exactly 0.5.
        assertEquals(0.5, RemoteConfigManager().preloadInterstitialAd, 0.0)
    }

    @Test
    fun mainScreenPreloadsAnInterstitialOnEverySecondStart() {
        TutorialHelper.getInstance(RuntimeEnvironment.getApplication()).onAppStarted()
        repeat(4) {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // After one recorded app start and four activity builds, exactly two log lines tagged
        // MainActivity read "Loaded interstitial".
        assertEquals(2, ShadowLog.getLogsForTag("MainActivity").count { it.msg == "Loaded interstitial" })
    }
}
