package sounds.robin.com.soundsfw3.manager

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.robinvanrodeman.seagull.R
import model.Sound
import model.SoundPlaceholder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The board's sounds: the prebaked ones that ship as raw resources (placeholders, which can't be
 * deleted) and the custom ones that the app keeps as files in its own storage, all in the order
 * last saved.
 */
class SoundManager(context: Context) {
    private val context = context.applicationContext
    private val dir = File(this.context.filesDir, "sounds")
    private val prefs = this.context.getSharedPreferences("sound_manager", Context.MODE_PRIVATE)

    private val prebaked = listOf(R.raw.tone_low to "Low tone", R.raw.tone_mid to "Mid tone", R.raw.tone_high to "High tone").map { (res, name) ->
        val uri = Uri.parse("android.resource://${this.context.packageName}/$res")
        SoundPlaceholder(name, durationOf(uri), SHIPPED, this.context.resources.getResourceEntryName(res), uri)
    }

    @Volatile
    private var sounds: List<Sound> = ordered(dir.listFiles().orEmpty().sortedBy { it.lastModified() }.map(::customSound) + prebaked)

    val customSounds: List<Sound> get() = sounds.filter { it !in prebaked }
    val prebakedSounds: List<Sound> get() = sounds.filter { it in prebaked }

    fun getSounds(): List<Sound> = sounds

    fun saveSoundOrder(list: List<Sound>) {
        prefs.edit().putString(KEY_ORDER, list.joinToString("/") { it.id }).apply()
        sounds = ordered(sounds)
    }

    fun deleteSound(sound: Sound) {
        File(dir, sound.id).delete()
        sounds = sounds - sound
    }

    /** Keeps the part of [file] from [startProgress] to [endProgress] (fractions of its length) as a new sound. */
    fun save(file: File, fileName: String, startProgress: Double, endProgress: Double) {
        dir.mkdirs()
        val bytes = file.readBytes()
        val target = File(dir, fileName)
        // A WAV clip is cut on whole frames and keeps its chunks before "data" as its header, with
        // the sizes set for the cut; other audio is cut by bytes.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var chunk = 12
        var frame = 0
        while (bytes.size >= chunk + 8 && String(bytes, 0, 4) == "RIFF" && String(bytes, chunk, 4) != "data") {
            if (String(bytes, chunk, 4) == "fmt ") frame = buffer.getShort(chunk + 20).toInt()
            chunk += 8 + (buffer.getInt(chunk + 4) + 1) / 2 * 2
        }
        val start = chunk + 8
        if (frame > 0 && start <= bytes.size) {
            val frames = (minOf(bytes.size, start + buffer.getInt(chunk + 4)) - start) / frame
            val from = start + (frames * startProgress).toInt() * frame
            val to = start + (frames * endProgress).toInt() * frame
            val header = bytes.copyOf(start)
            ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(4, start - 8 + to - from).putInt(chunk + 4, to - from)
            target.writeBytes(header + bytes.copyOfRange(from, to))
        } else {
            target.writeBytes(bytes.copyOfRange((bytes.size * startProgress).toInt(), (bytes.size * endProgress).toInt()))
        }
        sounds = ordered(sounds.filter { it.id != fileName } + customSound(target))
    }

    private fun customSound(file: File): Sound {
        val uri = Uri.fromFile(file)
        return Sound(file.name, file.name.substringBeforeLast('.').replace('_', ' '), uri, durationOf(uri))
    }

    /** Saved ones first, in their saved order; the rest keep theirs. */
    private fun ordered(list: List<Sound>): List<Sound> {
        val order = prefs.getString(KEY_ORDER, "")!!.split("/")
        return list.sortedBy { order.indexOf(it.id).let { index -> if (index < 0) Int.MAX_VALUE else index } }
    }

    private fun durationOf(uri: Uri): Long = try {
        MediaMetadataRetriever().run {
            setDataSource(context, uri)
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull().also { release() } ?: 0
        }
    } catch (e: RuntimeException) {
        0
    }

    companion object {
        private const val KEY_ORDER = "order"
        private const val SHIPPED = 1
        private var instance: SoundManager? = null

        fun getInstance(context: Context): SoundManager {
            val current = instance
            if (current != null && current.context == context.applicationContext) return current
            return SoundManager(context).also { instance = it }
        }

        /** A file name made of the name's letters and digits, the rest turned into underscores. */
        fun makeFileName(name: String): String = name.trim().replace(Regex("[^A-Za-z0-9]+"), "_") + ".mp3"
    }
}
