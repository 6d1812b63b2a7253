package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import org.koin.core.context.GlobalContext
import java.io.ByteArrayOutputStream

/** Makes a note's thumbnail from a picture: at most 512 px on its longer side, as a JPEG. */
object ImageCompressor {
    private const val MAX_SIZE = 512

    /** The JPEG bytes, or null when the picture can't be read. */
    @JvmStatic
    fun compress(uri: Uri): ByteArray? {
        val resolver = GlobalContext.get().get<Context>().contentResolver
        // Null when the URI can't be opened or its bytes aren't a picture.
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        // Example: 2048x1024 gives scale 0.25 and a 512x256 result. Smaller pictures keep their
        // size and are never enlarged.
        val scale = MAX_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        // JPEG has no alpha, and quality is 85.
        return ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }
}
