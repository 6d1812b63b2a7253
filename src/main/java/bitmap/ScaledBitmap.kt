package bitmap

import android.graphics.Bitmap
import android.graphics.drawable.VectorDrawable
import androidx.core.graphics.drawable.toBitmap

/** The vector drawn into a bitmap of the given size in pixels (at least one pixel each way). */
fun VectorDrawable.toScaledBitmap(width: Float, height: Float): Bitmap =
    toBitmap(width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1))
