/*
 * Robolectric tests for SoundManager, MediaStoreWriter and SoundMediaPlayer, run against the app's
 * cache and files directories. They cover saving a trimmed WAV, keeping a saved order, deleting,
 * making file names, copying a sound into a MediaStore entry and playing a sound to its end.
 */
package sounds.robin.com.soundsfw3.manager

import android.content.Context
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import player.SoundMediaPlayer
import sounds.robin.com.soundsfw3.wavFile
import storage.MediaStoreWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SoundManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun wav(samples: Int) = wavFile(context.cacheDir, samples)

    @Test
    fun saveKeepsTheTrimmedPartOfAWavWithAListChunkAsACustomSound() {
        // An odd-sized LIST chunk, padded to 14 bytes, between "fmt " and "data": the header is 58 bytes.
        val plain = wav(100).readBytes()
        // Four id bytes, a size of 5 and five body bytes fill 13 bytes; the zero-filled 14th byte
        // is the pad that keeps the next chunk at an even offset.
        val list = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).put("LIST".toByteArray()).putInt(5).put("INFOx".toByteArray()).array()
        // The LIST chunk is spliced in after the first 36 bytes, just before the data chunk, so
        // the saver has to walk past an unknown chunk to find the samples.
        val clip = File.createTempFile("clip", ".wav", context.cacheDir).apply { writeBytes(plain.copyOf(36) + list + plain.copyOfRange(36, plain.size)) }
        val manager = SoundManager.getInstance(context)
        // Keeping 0.25 to 0.75 of 100 samples leaves indexes 25 to 74: 50 samples of two bytes
        // each, 100 bytes of data.
        manager.save(clip, SoundManager.makeFileName("Big bird"), 0.25, 0.75)
        val sound = manager.customSounds.single()
        assertEquals("Big bird", sound.name)
        val saved = ByteBuffer.wrap(File(context.filesDir, "sounds/" + sound.id).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(58 + 100, saved.capacity())
        // The RIFF size counts everything after the first 8 bytes: 158 - 8 = 150.
        assertEquals(50 + 100, saved.getInt(4))
        assertEquals(100, saved.getInt(54))
        assertEquals(25, saved.getShort(58).toInt())
        assertEquals(74, saved.getShort(58 + 98).toInt())
    }

    @Test
    fun savedOrderLastsAndDeleteRemovesTheFile() {
        val manager = SoundManager.getInstance(context)
        manager.save(wav(10), "a.mp3", 0.0, 1.0)
        manager.save(wav(10), "b.mp3", 0.0, 1.0)
        manager.saveSoundOrder(manager.getSounds().reversed())

        // This manager is built directly rather than through getInstance, so the order it shows
        // has to come from what the first manager stored.
        val fresh = SoundManager(context)
        // Reversing the whole list left prebaked and custom sounds in separate groups, each group
        // in its reversed order.
        assertEquals(listOf("tone_high", "tone_mid", "tone_low"), fresh.prebakedSounds.map { it.id })
        assertEquals(listOf("b.mp3", "a.mp3"), fresh.customSounds.map { it.id })

        fresh.deleteSound(fresh.customSounds.first())
        assertEquals(listOf("a.mp3"), fresh.customSounds.map { it.id })
        assertFalse(File(context.filesDir, "sounds/b.mp3").exists())
    }

    @Test
    fun fileNamesAreSafe() {
        // The ends are trimmed, the slash and the run of spaces each become one underscore, and
        // .mp3 is appended.
        assertEquals("My_bird_song_2.mp3", SoundManager.makeFileName(" My bird/song  2 "))
    }

    @Test
    fun saveSoundWritesItsBytesToANewMediaStoreEntry() {
        val sound = SoundManager.getInstance(context).prebakedSounds.first()
        val resolver = shadowOf(context.contentResolver)
        val written = ByteArrayOutputStream()
        // The shadow resolver numbers inserts from 1, so this stream receives what is written to
        // the first inserted entry.
        resolver.registerOutputStream(Uri.parse("content://media/external/audio/media/1"), written)

        val uri = MediaStoreWriter(context).saveSound(sound)

        assertEquals("content://media/external/audio/media/1", uri.toString())
        assertEquals(sound.name, resolver.insertStatements.single().contentValues.getAsString("_display_name"))
        assertArrayEquals(context.contentResolver.openInputStream(sound.uri!!)!!.readBytes(), written.toByteArray())
    }

    @Test
    fun playerPlaysStopsAndReportsTheEnd() {
        // Every media source reports 500 ms of audio and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val sound = SoundManager.getInstance(context).prebakedSounds.first()
        val player = SoundMediaPlayer.Builder.from(context).build()
        var ended = 0
        player.onCompletion = { ended++ }

        player.play(sound, null)
        assertTrue(player.isPlaying)
        player.stop()
        assertFalse(player.isPlaying)

        player.play(sound, null)
        // 600 ms runs past the 500 ms length, so completion fires here; the earlier stop was not
        // counted as an end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(player.isPlaying)
        assertEquals(1, ended)
    }
}
