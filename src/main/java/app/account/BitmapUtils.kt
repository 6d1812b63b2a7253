package app.account

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Bitmap helpers of the drawing layers: saving a rendering to a file and scaling it. */
object BitmapUtils {

    /** Writes [bitmap] to [file]: JPEG for a ".jpg"/".jpeg" file, PNG otherwise; nothing without a file. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File?) {
        if (file == null) return
        file.parentFile?.mkdirs()
        val format = when (file.extension.lowercase()) {
            "jpg", "jpeg" -> Bitmap.CompressFormat.JPEG
            else -> Bitmap.CompressFormat.PNG
        }
        // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }

    /** [bitmap] scaled to [height] pixels high, its width in proportion. */
    @JvmStatic
    fun scaleToHeight(bitmap: Bitmap, height: Int): Bitmap {
        // A zero height is returned unchanged, since the width below divides by it.
        if (bitmap.height == height || bitmap.height == 0) return bitmap
        // Example: 300x200 to height 50 gives 75. A width that rounds to 0 becomes 1, since
        // createScaledBitmap rejects 0.
        val width = maxOf(1, Math.round(bitmap.width.toFloat() * height / bitmap.height))
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
