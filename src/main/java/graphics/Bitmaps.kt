package graphics

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** This bitmap scaled to at most [maxHeight] px high, keeping its proportions; itself when lower. */
fun Bitmap.scaleDown(maxHeight: Int): Bitmap {
    // A maxHeight of zero or less returns the bitmap unchanged.
    if (height <= maxHeight || maxHeight <= 0) return this
    // The width is scaled in integer math and truncated. For example, 400x1000 with maxHeight 500
    // gives 200x500.
    return Bitmap.createScaledBitmap(this, width * maxHeight / height, maxHeight, true)
}

/** Writes this bitmap into [file] as a JPEG. */
fun Bitmap.writeTo(file: File) {
    file.parentFile?.mkdirs()
    // The bitmap is compressed at JPEG quality 90, and use closes the stream even when compress
    // throws.
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
}
