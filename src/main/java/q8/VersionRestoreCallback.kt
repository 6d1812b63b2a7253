package q8

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

/**
 * Puts a tile of the canvas back as it was at [version]; when that version is no longer kept, the
 * tile is cleared if [clearMissing], else left as it is.
 */
class VersionRestoreCallback(private val version: Int, private val clearMissing: Boolean) :
    (GifDrawingCanvas, Rect) -> Unit {
    override fun invoke(sink: GifDrawingCanvas, tile: Rect) {
        val kept = sink.keptVersion(version)
        // SRC replaces the tile's pixels, transparency included, so strokes drawn since that
        // version are removed rather than drawn over.
        val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC) }
        if (kept != null) {
            sink.canvas.drawBitmap(kept, tile, tile, paint)
        } else if (clearMissing) {
            // With SRC, a transparent paint clears the tile.
            paint.color = Color.TRANSPARENT
            sink.canvas.drawRect(tile, paint)
        }
    }
}
