// Stand-in for the Amplituda library, which no registry here serves: it measures an audio file's
// loudness from its bytes. A 16-bit PCM WAV gives the peak of each 32 ms of samples; other bytes
// give the mean size of each 1024-byte slice. Both are scaled to 0..100.
package linc.com.amplituda

import android.content.Context
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

class Amplituda(context: Context) {
    fun processAudio(file: File) = AmplitudaProcessingOutput(file)
}

class AmplitudaProcessingOutput internal constructor(private val file: File) {
    fun get() = AmplitudaResult(file.readBytes())
}

class AmplitudaResult internal constructor(private val bytes: ByteArray) {
    fun amplitudesAsList(): List<Int> {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val wav = bytes.size >= 12 && String(bytes, 0, 4) == "RIFF" && String(bytes, 8, 4) == "WAVE"
        var fmt = -1
        var at = 12
        // After "RIFF", a size and "WAVE" come chunks, each an id, a size and a body.
        while (wav && at + 8 <= bytes.size) {
            val size = buffer.getInt(at + 4)
            when (String(bytes, at, 4)) {
                "fmt " -> fmt = at + 8
                "data" -> if (fmt >= 0 && buffer.getShort(fmt).toInt() == 1 && buffer.getShort(fmt + 14).toInt() == 16) {
                    // channels * sample rate * 32 ms
                    val slice = buffer.getShort(fmt + 2) * buffer.getInt(fmt + 4) * 32 / 1000
                    return peaks(buffer, at + 8, minOf(at + 8 + size, bytes.size), slice)
                }
            }
            at += 8 + size + size % 2
        }
        return (bytes.indices step 1024).map { start ->
            val end = minOf(start + 1024, bytes.size)
            (start until end).sumOf { abs(bytes[it].toInt()) } * 100 / ((end - start) * 128)
        }
    }

    /** The loudest 16-bit sample of each [slice] samples between the offsets [from] and [to], as 0..100. */
    private fun peaks(buffer: ByteBuffer, from: Int, to: Int, slice: Int): List<Int> =
        (from until to - 1 step slice * 2).map { start ->
            (start until minOf(start + slice * 2, to - 1) step 2).maxOf { abs(buffer.getShort(it).toInt()) } * 100 / 32768
        }
}
