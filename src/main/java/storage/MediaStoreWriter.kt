package storage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import model.Sound
import java.io.File

/** Copies sounds into the device's shared media store. */
class MediaStoreWriter(val context: Context) {
    private val resolver = context.contentResolver

    fun createContentValues(sound: Sound) = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, sound.name)
        put(MediaStore.MediaColumns.TITLE, sound.name)
        put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        if (Build.VERSION.SDK_INT >= 29) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
        }
    }

    /** Copies the sound's audio into the entry at [uri]. */
    fun writeSound(uri: Uri, sound: Sound) {
        resolver.openOutputStream(uri)!!.use { output ->
            resolver.openInputStream(sound.uri!!)!!.use { it.copyTo(output) }
        }
    }

    /** The new entry holding the sound, or null when it could not be written. */
    fun saveSound(sound: Sound): Uri? = try {
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, createContentValues(sound))!!
            .also { writeSound(it, sound) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** API 28 and below: writes the file into the public ringtones folder, then registers it. */
    fun saveLegacy(sound: Sound, configure: (ContentValues) -> Unit): Uri {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).apply { mkdirs() }
        val file = File(dir, sound.id)
        resolver.openInputStream(sound.uri!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        val values = createContentValues(sound).apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            configure(this)
        }
        return resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)!!, values)!!
    }
}
