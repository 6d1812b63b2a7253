package drawing

import android.graphics.Path

/** One mark of the sketch canvas, kept for its undo and redo. */
sealed interface StrokeItem

/** A drawn line. */
class PathStroke(val path: Path) : StrokeItem

/** A tap: a dot at ([x], [y]). */
class PointStroke(val x: Float, val y: Float) : StrokeItem

/** How a mark was painted: its width and colour, and whether it is the surface or lies on it. */
data class PaintInfo(val width: Float, val color: Int, val isSurface: Boolean, val isOnSurface: Boolean)
