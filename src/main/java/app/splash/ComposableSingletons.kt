package app.splash

import com.google.android.gms.ads.AdView

object ComposableSingletons {
    /** AndroidView's update for the banner: its factory set it up, so there is nothing to update. */
    @JvmField
    val adViewUpdate: (AdView) -> Unit = {}
}
