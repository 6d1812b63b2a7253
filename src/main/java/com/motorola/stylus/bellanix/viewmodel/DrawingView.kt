/*
 * A freehand sketch view that keeps committed finger and stylus strokes in an offscreen bitmap and
 * records each one, with its paint details, on an undo stack. A down event starts a path. Moves
 * past the touch slop extend it with quadratic segments, and pointer-up or up commits it through
 * addStroke. onDraw copies the bitmap to the screen and overlays the stroke still being drawn.
 * redrawAll rebuilds the bitmap from the undo stack after a resize, and erase mode only swaps the
 * pen color for the surface color, so erasing is painting over.
 */
package com.motorola.stylus.bellanix.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.content.res.ResourcesCompat
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.fragment.BellaNixFragment
import canvas.CanvasStateListener
import drawing.PaintInfo
import drawing.PathStroke
import drawing.PointStroke
import drawing.StrokeItem
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2
import app.settings.Logger2
import util.SketchViewUtils
import java.util.Stack
import kotlin.math.abs

class DrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    internal val TAG = "DrawingView"
    /**
     * Both colors are resolved once at construction. getPaintInfo compares the stroke color
     * against them so redrawAll can map each saved stroke back to a resource color.
     */
    internal val onSurfaceColor = ResourcesCompat.getColor(resources, R.color.onSurface, null)
    internal val surfaceColor = ResourcesCompat.getColor(resources, R.color.surface, null)
    internal val penColor = onSurfaceColor

    /**
     * Stays null until onSizeChanged or the sketch setter supplies a bitmap; until then onDraw
     * draws nothing.
     */
    internal var sketchBitmap: Bitmap? = null
    internal var offscreenCanvas: Canvas? = null

    /**
     * Each entry pairs stroke geometry with the width and color flags captured at commit time.
     * redrawAll replays these entries in push order.
     */
    internal val undoStack = Stack<Pair<StrokeItem, PaintInfo>>()
    internal val redoStack = Stack<Pair<StrokeItem, PaintInfo>>()

    /**
     * The emptiness last reported to the fragment; updateGenerateButton compares against it to
     * decide whether to refresh the UI.
     */
    internal var wasEmpty = true
    /**
     * drawing is true from a down until ACTION_UP; moved stays false until a move exceeds the
     * slop; activePointerId -1 means no pointer is writing.
     */
    internal var drawing = false
    internal var moved = false
    internal var eraseMode = false
    internal var activePointerId: Int = -1

    /**
     * The last accepted point; it is both the quadratic control point and the position used when a
     * tap becomes a single dot.
     */
    internal var lastX: Float = 0f
    internal var lastY: Float = 0f

    internal val fingerPath = Path()
    internal val stylusPath = Path()

    /**
     * Besides storing positions, the size of these lists decides in addStroke whether a stroke is
     * saved as a dot or as a path.
     */
    internal val fingerPoints = mutableListOf<PointF>()
    internal val stylusPoints = mutableListOf<PointF>()

    /**
     * Pointers treated as fingers; stylusPointerId is -1 while no stylus pointer is tracked.
     */
    internal val fingerIds = mutableSetOf<Int>()
    internal var stylusPointerId: Int = -1

    internal val strokePaint = Paint().apply {
        color = penColor
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 12f
    }

    /**
     * Platform distance in pixels; a move must reach it on at least one axis to count.
     */
    internal val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    companion object {
        /**
         * Returns false whenever stylus mode is NONE. Otherwise it returns true for a stylus tool,
         * or for a finger tool with pressure at most 0.39: a finger at 0.3 counts as stylus, one
         * at 0.5 does not. The tool type is read at the event's action index, while the pressure
         * is read at pointerIndex.
         */
        fun isStylusEvent(event: MotionEvent, pointerIndex: Int): Boolean {
            val pressure = event.getPressure(pointerIndex)
            val service: SettingsProvider2 = GlobalContext.get().get<SettingsProvider2>()
            return service.getStylusMode() != StylusMode2.NONE &&
                (event.getToolType(event.actionIndex) == MotionEvent.TOOL_TYPE_STYLUS ||
                    event.getToolType(event.actionIndex) == MotionEvent.TOOL_TYPE_FINGER &&
                    pressure <= 0.39f)
        }

        /**
         * True for a finger pressing at 0.9 or more while stylus mode is not NONE. Both down
         * handlers return early on it, so a press at 0.95 starts no stroke. A finger between 0.39
         * and 0.9 is neither stylus nor heavy press.
         */
        fun isFingerPress(event: MotionEvent): Boolean {
            val pressure = event.getPressure(event.actionIndex)
            val service: SettingsProvider2 = GlobalContext.get().get<SettingsProvider2>()
            return service.getStylusMode() != StylusMode2.NONE &&
                (event.getToolType(event.actionIndex) == MotionEvent.TOOL_TYPE_FINGER &&
                    pressure >= 0.9)
        }
    }

    internal var canvasStateListener: CanvasStateListener? = null

    fun setCanvasStateListener(listener: CanvasStateListener) {
        canvasStateListener = listener
    }

    /**
     * The flags let redrawAll use the current resource colors. A color matching neither flag is
     * replayed with strokePaint's color at redraw time, not the saved one.
     */
    internal fun getPaintInfo(): PaintInfo {
        return PaintInfo(
            strokePaint.strokeWidth,
            strokePaint.color,
            isSurface = (strokePaint.color == surfaceColor),
            isOnSurface = (strokePaint.color == onSurfaceColor)
        )
    }

    /**
     * The condition holds whenever either stack has items, so the UI refresh is skipped only when
     * both stacks are empty and wasEmpty was already true. The listener must be the fragment type,
     * or the cast throws ClassCastException.
     */
    fun updateGenerateButton() {
        val isEmpty = isCanvasEmpty()
        if (wasEmpty != isEmpty || undoStack.isNotEmpty() || redoStack.isNotEmpty()) {
            wasEmpty = isEmpty
            canvasStateListener?.apply {
                (this as BellaNixFragment).apply {
                    // invalidateOptionsMenu makes the activity rebuild its menu against the new
                    // canvas state.
                    btnGenerate.isEnabled = !isEmpty
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }
    }

    fun addStroke(
        path: Path,
        points: MutableList<PointF>,
        canvas: Canvas?,
        paint: Paint,
        lastX: Float,
        lastY: Float,
        undoStack: Stack<Pair<StrokeItem, PaintInfo>>,
        info: PaintInfo
    ) {
        // With zero or one recorded point, for example a tap with no move past the slop, the
        // stroke is stored as a dot at lastX, lastY.
        if (points.size <= 1) {
            canvas?.drawPoint(lastX, lastY, paint)
            val strokeItem = PointStroke(lastX, lastY)
            undoStack.push(strokeItem to info)
        } else {
            canvas?.drawPath(path, paint)
            // The path is copied because every caller resets the live path right after this call.
            val strokeItem = PathStroke(Path(path))
            undoStack.push(strokeItem to info)
        }
        // Clearing the active pointer here stops onDraw from overlaying the finished stroke again.
        activePointerId = -1
    }

    fun isCanvasEmpty(): Boolean = undoStack.isEmpty() && redoStack.isEmpty()

    /**
     * Clears the bitmap to the surface color, then draws every saved stroke in push order, so
     * later eraser strokes cover earlier ink. Each stroke uses a copy of strokePaint, so cap, join
     * and antialiasing carry over without changing the live paint. With no offscreen canvas
     * nothing is drawn, but the view is still invalidated.
     */
    fun redrawAll() {
        offscreenCanvas?.drawColor(surfaceColor)
        val undoItem = ArrayList<Int>(undoStack.size)
        undoStack.forEach {
            val (stroke, info) = it
            val paint = Paint(strokePaint)
            paint.color = when {
                info.isSurface -> surfaceColor
                info.isOnSurface -> onSurfaceColor
                else -> paint.color
            }
            paint.strokeWidth = info.width
            when (stroke) {
                is PathStroke -> {
                    offscreenCanvas?.drawPath(stroke.path, paint)
                }

                is PointStroke -> {
                    offscreenCanvas?.drawPoint(stroke.x, stroke.y, paint)
                }
            }
            undoItem.add(paint.color)
        }
        invalidate()
    }

    /**
     * Discards in-progress geometry and finger ids; it leaves activePointerId and stylusPointerId
     * untouched.
     */
    fun clearCurrentStrokes() {
        fingerPath.reset()
        fingerPoints.clear()
        fingerIds.clear()
        stylusPath.reset()
        stylusPoints.clear()
    }

    /**
     * Committed strokes come from the bitmap. The live path is overlaid only after moved is set,
     * so a tap shows nothing until addStroke draws its dot.
     */
    override fun onDraw(canvas: Canvas) {
        val bitmap = sketchBitmap ?: return
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        if (activePointerId != -1 && activePointerId != stylusPointerId && moved && !fingerPoints.isEmpty() && fingerIds.contains(
                activePointerId
            )
        ) {
            canvas.drawPath(fingerPath, strokePaint)
        }
        if (stylusPointerId != -1 && moved && !stylusPoints.isEmpty() && activePointerId == stylusPointerId) {
            canvas.drawPath(stylusPath, strokePaint)
        }
    }

    /**
     * Recycling drops all committed pixels, and redrawAll rebuilds them from the undo stack. The
     * new ARGB_8888 bitmap uses 4 bytes per pixel: 1080 by 1920 takes 8,294,400 bytes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (sketchBitmap != null) sketchBitmap?.recycle()
        sketchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        offscreenCanvas = Canvas(sketchBitmap!!)
        offscreenCanvas?.apply {
            drawColor(surfaceColor)
        }

        redrawAll()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event other than ACTION_UP hides the style selector and resets its dropdown icon,
        // using the same fragment cast as updateGenerateButton.
        canvasStateListener?.apply {
            if (event.action != MotionEvent.ACTION_UP) {
                (this as BellaNixFragment).apply {
                    val views = listOf(selectStyleView)
                    for (view in views)
                        BellaNixFragment.hideView(view)
                    SketchViewUtils.setDropdownIcon(
                        activity,
                        btnSelectStyle,
                        R.drawable.ic_little_arrow_up,
                        isDarkMode
                    )
                }
            }
        }
        val fingerIds = fingerIds

        val fingerPath = fingerPath
        val fingerPoints = fingerPoints

        val stylusPath = stylusPath
        val stylusPoints = stylusPoints
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (isFingerPress(event)) return@onTouchEvent true
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                // Drops any geometry left over from a previous gesture before the new start point
                // is recorded.
                clearCurrentStrokes()
                lastX = event.getX(pointerIndex)
                lastY = event.getY(pointerIndex)

                activePointerId = pointerId
                drawing = true
                moved = false

                // When erasing an empty canvas, the pointer is registered neither as a finger nor
                // as a stylus and no start point is recorded.
                if (!isCanvasEmpty() || !eraseMode) {
                    Logger2.log(
                        TAG,
                        "handleActionDown pointerId $pointerId isStylus: ${
                            isStylusEvent(
                                event,
                                pointerIndex
                            )
                        }" + " fingerIdSet $fingerIds"
                    )
                    if (isStylusEvent(event, pointerIndex)) {
                        stylusPointerId = pointerId
                        stylusPath.moveTo(lastX, lastY)
                        stylusPoints.add(PointF(lastX, lastY))
                    } else {
                        fingerIds.add(pointerId)
                        fingerPath.moveTo(lastX, lastY)
                        fingerPoints.add(PointF(lastX, lastY))
                    }
                }
            }

            // A stylus always takes over: if a finger was writing, its unfinished stroke is
            // discarded and the stylus becomes active. A new finger starts only when no pointer is
            // active; otherwise it is ignored.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (isFingerPress(event)) return@onTouchEvent true
                val actionIndex = event.actionIndex
                val pointerId = event.getPointerId(actionIndex)
                val x = event.getX(actionIndex)
                val y = event.getY(actionIndex)
                val isStylus = isStylusEvent(event, actionIndex)
                Logger2.log(
                    TAG,
                    "handleActionPointerDown writingId $activePointerId pointerId $pointerId" +
                        " isStylus: $isStylus fingerIdSet $fingerIds"
                )
                when {
                    isStylus -> {
                        if (activePointerId != -1 && fingerIds.contains(activePointerId))
                            clearCurrentStrokes()
                        moved = false
                        drawing = true

                        activePointerId = pointerId
                        stylusPointerId = pointerId
                        lastX = x
                        lastY = y
                        stylusPath.moveTo(lastX, lastY)
                        stylusPoints.add(PointF(lastX, lastY))
                        invalidate()
                    }

                    activePointerId == -1 -> {
                        fingerIds.add(pointerId)
                        moved = false
                        drawing = true

                        activePointerId = pointerId
                        lastX = x
                        lastY = y
                        fingerPath.moveTo(x, y)
                        fingerPoints.add(PointF(lastX, lastY))
                        invalidate()
                    }

                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Only the active pointer is tracked; the index is -1 when none is active or it is
                // not in this event, and the move is then ignored.
                val index = event.findPointerIndex(activePointerId)
                if (index != -1) {
                    val x = event.getX(index)
                    val y = event.getY(index)
                    val dx = abs(x - lastX)
                    val dy = abs(y - lastY)

                    // With a slop of 8, a move of dx 5 and dy 6 is dropped without updating lastX
                    // and lastY, so small moves add up until one axis reaches 8.
                    if (dx >= touchSlop || dy >= touchSlop) {
                        // Ensure we use quadTo for every move (including the first one)
                        if (!moved) {
                            moved = true
                            if (stylusPointerId != -1 && activePointerId == stylusPointerId) {
                                stylusPath.moveTo(lastX, lastY)
                            } else {
                                fingerPath.moveTo(lastX, lastY)
                            }
                        }
                        // Always use quadTo, never lineTo
                        if (stylusPointerId != -1 && activePointerId == stylusPointerId) {
                            // The control point is the previous point and the end is the midpoint.
                            // From (0,0) to (10,20) this adds quadTo(0,0,5,10), so the path always
                            // ends halfway to the latest point.
                            stylusPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                            stylusPoints.add(PointF(x, y))
                        } else {
                            fingerPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                            fingerPoints.add(PointF(x, y))
                        }

                        lastX = x
                        lastY = y
                        invalidate()
                    }
                }
            }

            // Only lifting the active pointer commits anything. The early return skips the rest of
            // the handler, and lifting any other pointer does nothing.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerId = event.getPointerId(event.actionIndex)
                if (drawing && activePointerId != -1 && pointerId == activePointerId) {
                    if (!fingerIds.contains(pointerId)
                        && activePointerId == stylusPointerId
                        && !stylusPoints.isEmpty()
                    ) {
                        addStroke(
                            stylusPath,
                            stylusPoints,
                            offscreenCanvas,
                            strokePaint,
                            lastX,
                            lastY,
                            undoStack,
                            getPaintInfo()
                        )
                        // This is the only place stylusPointerId is reset to -1.
                        stylusPath.reset()
                        stylusPoints.clear()
                        stylusPointerId = -1
                    } else if (fingerIds.contains(pointerId) && !fingerPoints.isEmpty()) {
                        addStroke(
                            fingerPath,
                            fingerPoints,
                            offscreenCanvas,
                            strokePaint,
                            lastX,
                            lastY,
                            undoStack,
                            getPaintInfo()
                        )
                        fingerPath.reset()
                        fingerPoints.clear()
                        fingerIds.remove(pointerId)
                    }

                    activePointerId = -1
                    // clearCurrentStrokes also empties fingerIds, forgetting any other fingers
                    // still down.
                    clearCurrentStrokes()
                    updateGenerateButton()
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                // Runs only if a down started drawing. The redo stack is cleared even when no
                // stroke ends up committed.
                if (drawing) {
                    drawing = false
                    moved = false
                    redoStack.clear()
                    // Finish the stroke for the active pointer only
                    if (stylusPointerId != -1 && activePointerId == stylusPointerId) {
                        addStroke(
                            stylusPath,
                            stylusPoints,
                            offscreenCanvas,
                            strokePaint,
                            lastX,
                            lastY,
                            undoStack,
                            getPaintInfo()
                        )
                    } else if (fingerIds.contains(activePointerId)) {
                        addStroke(
                            fingerPath,
                            fingerPoints,
                            offscreenCanvas,
                            strokePaint,
                            lastX,
                            lastY,
                            undoStack,
                            getPaintInfo()
                        )
                    }

                    clearCurrentStrokes()
                    updateGenerateButton()
                }
            }
        }
        return true
    }

    /**
     * Eraser strokes are painted in the surface color, so getPaintInfo marks them isSurface.
     * eraseMode also blocks starting strokes on an empty canvas.
     */
    fun setEraseEnabled(enabled: Boolean) {
        eraseMode = enabled
        strokePaint.color = if (enabled) surfaceColor else penColor
        invalidate()
    }

    var sketch: Bitmap?
        get() = sketchBitmap
        set(value) {
            // The reference is replaced and offscreenCanvas is rebuilt to draw into the new bitmap.
            sketchBitmap = value
            // An immutable bitmap leaves offscreenCanvas null, so later strokes are still pushed
            // to the undo stack but are not drawn into the bitmap.
            offscreenCanvas = value?.takeIf { it.isMutable }?.let { Canvas(it) }
        }
}
