// Stand-in layer for minified Compose names: h0.b_2 is Painter and h0.a_2 BitmapPainter (its default
// arguments are Kotlin's alone, so Kotlin), holding the real Compose 1.3.1 ones.
package h0

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

open class b_2(@JvmField val painter: Painter)

/** BitmapPainter(image, srcOffset, srcSize) with the packed offset and size; mask bits 2 and 4 leave them to their defaults. */
class a_2(image: ImageBitmap, srcOffset: Long, srcSize: Long, mask: Int, marker: Any?) : b_2(
    BitmapPainter(
        image,
        if (mask and 2 != 0) IntOffset.Zero else IntOffset((srcOffset shr 32).toInt(), srcOffset.toInt()),
        if (mask and 4 != 0) IntSize(image.width, image.height) else IntSize((srcSize shr 32).toInt(), srcSize.toInt())
    )
)
