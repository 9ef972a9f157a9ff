/*
 * Writes a 44-byte little-endian WAV header followed by samples 16-bit sample values. Sample i is
 * stored as i.toShort(), so values wrap past 32767.
 */
package sounds.robin.com.soundsfw3

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A mono 16-bit 8 kHz WAV file in [dir] whose samples are 0, 1, 2, ... */
fun wavFile(dir: File, samples: Int): File {
    val data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    repeat(samples) { data.putShort(it.toShort()) }
    // The header holds the RIFF size 36 plus the data size, PCM format 1, one channel, 8000 Hz,
    // byte rate 16000 (8000 × 2), block align 2 and 16 bits.
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + samples * 2)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2)
    return File.createTempFile("clip", ".wav", dir).apply { writeBytes(header.array() + data.array()) }
}
