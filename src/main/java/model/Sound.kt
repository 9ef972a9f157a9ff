package model

import android.net.Uri

/** A sound of the board; [uri] is where its audio is read from. */
open class Sound(val id: String, val name: String, val uri: Uri?, private val duration: Long) {
    /** Length in milliseconds, 0 when unknown. */
    fun getDuration(): Long = duration
}

/**
 * A sound that the user can't delete: one that ships with the app, or, in state 0, the tile that
 * stands in the grid for a sound yet to be recorded and shows the record frame.
 */
class SoundPlaceholder(name: String, duration: Long, val state: Int, id: String = name, uri: Uri? = null) :
    Sound(id, name, uri, duration)
