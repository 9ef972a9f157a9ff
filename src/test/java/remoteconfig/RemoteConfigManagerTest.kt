package remoteconfig

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    @Test
    fun servesPreloadInterstitialAdFromTheDefaults() {
        assertEquals(0.5, RemoteConfigManager().preloadInterstitialAd, 0.0)
    }
}
