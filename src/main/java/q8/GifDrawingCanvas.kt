package q8

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import brush.LayoutParams
import canvas.DiffCalculator
import live.renderer.Renderer
import live.renderer.RendererFactory

/**
 * The live message surface's drawing canvas: the stroke buffers draw onto its bitmap (it is their
 * render host), the surface shows it tile by tile, and it keeps the canvas as it was before each
 * version (one version a stroke) so that a stroke can be undone. Raising [version] keeps the
 * canvas as the previous version; a draw marks the version as used ([versionPending]). The bitmap
 * keeps the first size; a later [resize] only changes the area shown.
 */
class GifDrawingCanvas(width: Int, height: Int) :
    DiffCalculator(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
    var rendererFactory: RendererFactory? = null
    var backgroundColor = 0
    val tileSize = 256
    var canvasWidth = width
    var canvasHeight = height
    /**
     * Rounds up so a partial tile counts: a width of 1000 gives (1000 + 255) / 256 = 4 columns.
     */
    val tileColumns get() = (canvasWidth + tileSize - 1) / tileSize
    val tileRows get() = (canvasHeight + tileSize - 1) / tileSize
    val maxCachedVersions = 10
    var versionPending = true
    private val kept = HashMap<Int, Bitmap>()

    var version = 0
        set(value) {
            // Only a raise keeps a copy, under value - 1: going from 3 to 4 keeps the canvas as
            // version 3. A jump from 3 to 6 keeps only version 5.
            if (value > field) {
                kept[value - 1] = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            }
            field = value
        }

    var oldestVersion = 0
        set(value) {
            field = value
            // Drops every kept copy older than the new oldest version, freeing its bitmap for
            // collection.
            kept.keys.removeAll { it < value }
        }

    /** The canvas as it was before [version] + 1, or null when it is no longer kept. */
    fun keptVersion(version: Int): Bitmap? = kept[version]

    override fun stamp(x: Float, y: Float, radius: Float, angle: Float, rect: RectF, params: LayoutParams?, renderer: Renderer) {
        // The draw happens first; the version counts as used only once it has drawn.
        super.stamp(x, y, radius, angle, rect, params, renderer)
        versionPending = true
    }

    override fun renderPath(path: Path, bounds: RectF, pathBounds: RectF, params: LayoutParams?, renderer: Renderer, visit: java.util.function.Function<*, *>?) {
        super.renderPath(path, bounds, pathBounds, params, renderer, visit)
        versionPending = true
    }

    /** Clears the canvas (as a draw of the current version). */
    fun drawBlank(renderer: Renderer) {
        attach(renderer)
        bitmap.eraseColor(Color.TRANSPARENT)
        // Marks the whole bitmap changed, not just the area shown.
        dirty.set(0f, 0f, width.toFloat(), height.toFloat())
        versionPending = true
    }

    /** Hands [draw] the left and top of each tile that meets the given area. */
    fun drawTiles(left: Float, top: Float, right: Float, bottom: Float, draw: (Int, Int) -> Unit) {
        // Right and bottom lose one pixel so an edge on a tile boundary takes no extra tile: right
        // 512 gives last column 511 / 256 = 1.
        forTiles((left / tileSize).toInt(), (top / tileSize).toInt(),
            ((right - 1) / tileSize).toInt(), ((bottom - 1) / tileSize).toInt()) { x, y -> draw(x, y) }
    }

    /** Puts back the given tiles (columns and rows, inclusive) with [restore]. */
    fun restoreTiles(firstColumn: Int, firstRow: Int, lastColumn: Int, lastRow: Int, restore: (GifDrawingCanvas, Rect) -> Unit) {
        forTiles(firstColumn, firstRow, lastColumn, lastRow) { x, y ->
            restore(this, Rect(x, y, x + tileSize, y + tileSize))
        }
        // The whole shown area is marked changed after a restore, not only the tiles put back.
        invalidateTiles(null)
    }

    private fun forTiles(firstColumn: Int, firstRow: Int, lastColumn: Int, lastRow: Int, action: (Int, Int) -> Unit) {
        // Clamps to the tiles of the area shown, so out-of-range or negative indices are skipped
        // rather than drawn.
        for (row in maxOf(firstRow, 0)..minOf(lastRow, tileRows - 1)) {
            for (column in maxOf(firstColumn, 0)..minOf(lastColumn, tileColumns - 1)) {
                action(column * tileSize, row * tileSize)
            }
        }
    }

    /** Draws the area [bounds] of the canvas onto [target], scaled to fill it. */
    fun drawTo(target: Canvas, bounds: RectF) {
        // The background goes first because the bitmap can be transparent where nothing is drawn.
        target.drawColor(backgroundColor)
        val source = Rect()
        bounds.round(source)
        target.drawBitmap(bitmap, source, Rect(0, 0, target.width, target.height), null)
    }

    fun resize(width: Int, height: Int) {
        canvasWidth = width
        canvasHeight = height
        invalidateTiles(null)
    }

    /** Marks [area] (null: the whole canvas) as changed. */
    fun invalidateTiles(area: Rect?) {
        if (area == null) {
            // Covers the shown size, which can be smaller than the bitmap after a resize.
            dirty.set(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat())
        } else {
            dirty.union(RectF(area))
        }
    }
}
