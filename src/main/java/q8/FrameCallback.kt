package q8

import android.graphics.Canvas
import android.graphics.Rect

/**
 * Draws one tile of [sink] (its left and top given) onto the surface's frame [canvas], through the
 * source and target rectangles the frame lends it.
 */
class FrameCallback(private val sink: GifDrawingCanvas, private val target: Rect, private val canvas: Canvas, private val source: Rect) :
    (Int, Int) -> Unit {
    /**
     * Source and target are the same rectangle, so each tile lands at its own position, unscaled.
     */
    override fun invoke(left: Int, top: Int) {
        // Both rectangles are reused for every tile rather than made anew.
        source.set(left, top, left + sink.tileSize, top + sink.tileSize)
        target.set(source)
        canvas.drawBitmap(sink.bitmap, source, target, null)
    }
}
