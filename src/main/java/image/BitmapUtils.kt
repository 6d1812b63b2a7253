package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import java.io.File

object BitmapUtils {
    /** The width and height of the picture in [file], read without decoding its pixels. */
    @JvmStatic
    fun readSize(file: File): Point {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return Point(options.outWidth, options.outHeight)
    }

    /** Writes [bitmap] to [file]: PNG for a ".png" name, else JPEG. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        val format = if (file.name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { bitmap.compress(format, 90, it) }
    }

    /** [bitmap] scaled to [height], keeping its aspect ratio. */
    @JvmStatic
    fun scaleToHeight(bitmap: Bitmap, height: Int): Bitmap {
        if (bitmap.height == height || bitmap.height == 0) return bitmap
        val width = (bitmap.width.toLong() * height / bitmap.height).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
