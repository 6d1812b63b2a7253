package image

import android.graphics.BitmapFactory
import android.graphics.Point
import java.io.File

object BitmapUtils {
    /** The width and height of the picture in [file], read without decoding its pixels. */
    @JvmStatic
    fun readSize(file: File): Point {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // In this mode decodeFile returns null and only fills the out fields; an unreadable file
        // leaves both at -1.
        BitmapFactory.decodeFile(file.absolutePath, options)
        return Point(options.outWidth, options.outHeight)
    }
}
