package helpers

import android.content.Context

/**
 * What the app shows its user when: the first-time tutorial, ads and the rating prompt, by the
 * app starts counted in the app's preferences.
 */
class TutorialHelper private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("tutorial", Context.MODE_PRIVATE)
    private val starts: Int
        get() = prefs.getInt(KEY_STARTS, 0)

    fun onAppStarted() = prefs.edit().putInt(KEY_STARTS, starts + 1).apply()

    /** Ads wait for the second start. */
    fun shouldShowInterstitials() = starts > 1

    fun shouldShowBanner() = starts > 1

    /** The rating prompt comes on one start only. */
    fun shouldShowRatingPrompt() = starts == RATING_START

    fun shouldShow() = !prefs.getBoolean(KEY_TUTORIAL_SHOWN, false)

    fun markShown() = prefs.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply()

    companion object Companion {
        private const val KEY_STARTS = "app_starts"
        private const val KEY_TUTORIAL_SHOWN = "tutorial_shown"
        private const val RATING_START = 5

        /** For Java callers. */
        @JvmField
        val companion: Companion = this

        fun getInstance(context: Context) = TutorialHelper(context.applicationContext)
    }
}
