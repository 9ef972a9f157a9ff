package ads

import remoteconfig.RemoteConfigManager

/**
 * Which main screen starts preload an interstitial: remote config's preload_interstitial_ad is
 * the share of starts, so 0.5 preloads on every second start and 0 never.
 */
object AdFrequencyPolicy {
    private val remoteConfig by lazy { RemoteConfigManager() }

    fun shouldShowAd(count: Int): Boolean {
        val share = remoteConfig.preloadInterstitialAd
        return share > 0 && count % Math.round(1 / share) == 0L
    }
}
