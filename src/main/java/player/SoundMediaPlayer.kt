package player

import android.content.Context
import android.media.MediaPlayer
import model.Sound

/** Plays one sound at a time. */
class SoundMediaPlayer private constructor(private val context: Context) {
    private var player: MediaPlayer? = null

    /** Runs when a sound has played to its end. */
    var onCompletion: (() -> Unit)? = null

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    /** Stops what is playing and plays [sound]; [onStart] runs once it has started. */
    fun play(sound: Sound, onStart: (() -> Unit)?) {
        stop()
        player = MediaPlayer().apply {
            setDataSource(context, sound.uri!!)
            setOnCompletionListener {
                stop()
                onCompletion?.invoke()
            }
            prepare()
            start()
        }
        onStart?.invoke()
    }

    fun stop() {
        player?.release()
        player = null
    }

    class Builder private constructor(private val context: Context) {
        fun build() = SoundMediaPlayer(context.applicationContext)

        companion object {
            @JvmStatic
            fun from(context: Context) = Builder(context)
        }
    }
}
