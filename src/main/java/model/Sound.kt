package model

import android.net.Uri

/** A sound of the board; [uri] is where its audio is read from. */
open class Sound(val id: String, val name: String, val uri: Uri?, private val duration: Long) {
    /** Length in milliseconds, 0 when unknown. */
    fun getDuration(): Long = duration
}

/** A tile that stands in the grid like a sound but has no audio; state 0 shows the record frame. */
class SoundPlaceholder(name: String, duration: Long, val state: Int) : Sound(name, name, null, duration)
