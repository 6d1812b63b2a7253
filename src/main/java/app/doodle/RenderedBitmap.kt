package app.doodle

import android.graphics.Bitmap
import android.graphics.RectF

/** A doodle's content drawn into [bitmap], and the part of the page ([rect]) that it shows. */
class RenderedBitmap(@JvmField val bitmap: Bitmap, @JvmField val rect: RectF)
