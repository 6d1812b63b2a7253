/*
 * Two-argument touch callback for a DrawContainer that plays one of two roles, chosen by which
 * constructor builds it. Variant 0 decides interception: while no layer holds the touch, it lets a
 * canvas layer claim an ACTION_DOWN into skipLayer and otherwise intercepts while zoom is enabled
 * with an active mode. Variant 1 drives the container's zoom handler through pan and pinch, then
 * feeds the container's gesture detector and returns the fallback's result. When both are built
 * over the same Ref, a layer claimed by variant 0 keeps variant 1 out of zoom until the claim is
 * cleared on up or cancel.
 */
package app.draw

import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.CanvasLayer
import com.motorola.stylus.note.LayerGroup
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.draw.DrawContainer
import com.motorola.stylus.note.ruler.RulerView
import components.findComponent
import app.stream.DoodlePoint
import geometry.distance
import notecanvas.ZoomGestureHandler
import hosts.activityOf
import input.ToolKind
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import matrices.scaleOf
import app.doodle.DoodleController
import autoshape.ShapeTargetMarker
import touch.isRejectedTouch
import touch.toolKindOf
import util.isStylusEvent
import util.toolKindAt

/**
 * Invoked with the event and a fallback that performs the default touch handling; variant 0 never
 * calls the fallback, and variant 1 always calls it last.
 */
class DrawTouchHandler : Lambda<Boolean>, (MotionEvent, () -> Boolean) -> Boolean {
    /**
     * 0 for the intercept role, 1 for the gesture role; set only by the constructors.
     */
    val variant: Int
    val container: DrawContainer

    // Layer that claimed the current touch sequence
    val skipLayer: Ref.ObjectRef<NoteLayer?>

    /**
     * Container-first argument order selects variant 1, the zoom and pan gesture role.
     */
    constructor(container: DrawContainer, skipLayer: Ref.ObjectRef<NoteLayer?>) : super(2) {
        variant = 1
        this.container = container
        this.skipLayer = skipLayer
    }

    /**
     * Ref-first argument order selects variant 0, the intercept role.
     */
    constructor(skipLayer: Ref.ObjectRef<NoteLayer?>, container: DrawContainer) : super(2) {
        variant = 0
        this.skipLayer = skipLayer
        this.container = container
    }

    /**
     * Both variants go to handle, which branches on variant itself.
     */
    override fun invoke(p1: MotionEvent, p2: () -> Boolean): Boolean {
        return when (variant) {
            0 -> handle(p1, p2)
            else -> handle(p1, p2)
        }
    }

    fun handle(event: MotionEvent, superAction: () -> Boolean): Boolean {
        when (variant) {
            0 -> {
                // Stays false unless the zoom check below is reached and finds an active mode;
                // every early exit from check leaves it false.
                var intercept = false
                run check@{
                    // Once a layer holds the touch, nothing is intercepted until the sequence
                    // ends.
                    if (skipLayer.element == null) {
                        val ruler = (container.layer as DrawLayerParent).ruler
                        if (ruler != null) {
                            val view = ruler as RulerView
                            if (view.visibility == View.VISIBLE) {
                                val mode = view.touchMode
                                // A visible ruler in touch mode 1, 2 or 3 is left to handle the
                                // touch, so the container does not intercept.
                                if (mode == 2 || mode == 3 || mode == 1) {
                                    return@check
                                }
                            }
                        }
                        // Only a down event can hand the sequence to a canvas layer; the first
                        // layer whose onTouchEvent2 returns true is stored and later layers are
                        // not asked.
                        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                            for (entry in (container.layer as LayerGroup).canvasLayers) {
                                val canvasLayer = entry as CanvasLayer
                                if (canvasLayer.layer.onTouchEvent2(event)) {
                                    skipLayer.element = canvasLayer.layer
                                    return@check
                                }
                            }
                        }
                        val zoom = (container.layer as DrawLayerParent).zoomHandler
                        // Interception needs both an enabled handler and a nonzero mode, so with
                        // mode 0 the children still see the events.
                        if (zoom.enabled && zoom.mode != 0) {
                            intercept = true
                        }
                    }
                }
                // Runs after every branch, including the ruler exit, so a claim lasts from the
                // down that set it to the matching up or cancel.
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    skipLayer.element = null
                }
                return intercept
            }
            else -> {
                // A return@gesture below leaves only this block; the gesture detector and the
                // fallback still run for the event.
                run gesture@{
                    val view = (container.layer as DrawLayerParent).ruler as RulerView?
                    // A visible ruler in touch mode 1, 2 or 3 owns the touch; otherwise zoom and pan
                    // go on, with a ruler attached or without one.
                    if (view == null || view.visibility != View.VISIBLE || view.touchMode !in 1..3) {
                        // A layer claimed by the intercept role keeps zoom and pan out of this
                        // sequence entirely.
                        if (skipLayer.element == null) {
                            val zoom = (container.layer as DrawLayerParent).zoomHandler
                            // Called with false for every event that gets here, before the
                            // enabled, fitted and dirty checks, so even dropped events update the
                            // gesture.
                            zoom.updateGesture(event, false)
                            if (zoom.enabled) {
                                val actionMasked = event.actionMasked
                                val host = zoom.host
                                // A new sequence clears the dirty flag and the mode, and marks
                                // startDistance unset with -1.
                                if (actionMasked == MotionEvent.ACTION_DOWN) {
                                    zoom.dirty = false
                                    zoom.mode = 0
                                    zoom.startDistance = -1.0
                                    // Before the handler is initialized, merged notes start in
                                    // limited mode, where the first pointer alone can start a pan.
                                    if (!zoom.initialized && ((activityOf((host as DrawLayerParent).hostContext) as DrawNoteActivity)
                                            .noteModel() as NoteModel).noteType() == NoteType.MERGEDNOTE) {
                                        zoom.limited = true
                                    }
                                }
                                // With the content fitted, stylus events skip all of the zoom
                                // handling below.
                                if (zoom.fitted && isStylusEvent(event)) {
                                    zoom.dirty = false
                                } else {
                                    val isScaling = zoom.mode != 0
                                    val zoomMatrix = zoom.zoomMatrix
                                    // Ends an active pan or pinch: commits the transform with
                                    // true, resets the mode and reports the final scale with 2,
                                    // where gesture starts report 1.
                                    if (isScaling && (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL)) {
                                        zoom.dispatchTransform(true)
                                        zoom.dirty = false
                                        zoom.mode = 0
                                        zoom.reportScale(scaleOf(zoomMatrix), 2, true)
                                        if (!zoom.initialized && ((activityOf((host as DrawLayerParent).hostContext) as DrawNoteActivity)
                                                .noteModel() as NoteModel).noteType() == NoteType.MERGEDNOTE) {
                                            zoom.limited = true
                                        }
                                    }
                                    // Dirty marks a sequence rejected at a down or pointer-down;
                                    // its later events skip this block until the next ACTION_DOWN
                                    // clears the flag, while the end-of-gesture step above still
                                    // runs.
                                    if (!zoom.dirty) {
                                        val pendingTo = zoom.pendingTo
                                        val pendingFrom = zoom.pendingFrom
                                        val points = zoom.points
                                        run move@{
                                            // Moves update the matrix and return from move; down
                                            // and pointer-down fall through below to start
                                            // tracking.
                                            if (actionMasked != MotionEvent.ACTION_DOWN) {
                                                if (actionMasked == MotionEvent.ACTION_MOVE) {
                                                    // Taken on a two-pointer move while the recorded
                                                    // tools still differ, or on every move in limited
                                                    // mode. Outside limited mode both pointers must be
                                                    // fingers; both are then recorded as fingers, so
                                                    // later moves skip this setup, and the gesture start
                                                    // is rebased on the current positions.
                                                    if (event.pointerCount == 2 && zoom.firstTool != zoom.secondTool || zoom.limited) {
                                                        if (zoom.limited) {
                                                            zoom.updateGesture(event, true)
                                                        } else {
                                                            val firstKind = toolKindAt(event, 0)
                                                            val finger = ToolKind.FINGER
                                                            if (firstKind != finger || toolKindAt(event, 1) != finger) {
                                                                return@gesture
                                                            }
                                                            zoom.firstTool = toolKindAt(event, 0)
                                                            zoom.secondTool = toolKindAt(event, 1)
                                                            zoom.updateGesture(event, true)
                                                            zoom.saveGestureStart(event, points)
                                                            zoom.reportScale(scaleOf(zoomMatrix), 1, true)
                                                        }
                                                    }
                                                    // Two stylus pointers never pan or pinch, so the
                                                    // move is dropped.
                                                    if (event.pointerCount == 2) {
                                                        val secondTool = zoom.secondTool
                                                        val stylus = ToolKind.STYLUS
                                                        if (secondTool == stylus && zoom.firstTool == stylus) {
                                                            return@gesture
                                                        }
                                                    }
                                                    // A mode is chosen only while none is set, from how
                                                    // far the pointers have moved past touchSlop; once
                                                    // one is set, fitted content forces pan (3) for one
                                                    // pointer and 5, which both scales and pans below,
                                                    // for two.
                                                    if (zoom.mode == 0) {
                                                        val limited = zoom.limited
                                                        val touchSlop = zoom.touchSlop
                                                        if (limited) {
                                                            // Limited mode pans once the first pointer is more
                                                            // than touchSlop from pendingFrom, however many
                                                            // pointers are down.
                                                            if (distance(pendingFrom.x, pendingFrom.y, event.getX(0), event.getY(0)) > touchSlop) {
                                                                zoom.mode = 3
                                                            }
                                                        } else if (event.pointerCount == 1) {
                                                            val startPoints = zoom.startPoints
                                                            // A single pointer pans only when the content is
                                                            // fitted.
                                                            if (distance(startPoints[0], startPoints[1], event.x, event.y) > touchSlop && zoom.fitted) {
                                                                zoom.mode = 3
                                                            }
                                                        } else if (event.pointerCount == 2) {
                                                            // Both pointers must be more than touchSlop from
                                                            // their down positions before a two-pointer mode is
                                                            // chosen.
                                                            val firstDistance = distance(pendingFrom.x, pendingFrom.y, event.getX(0), event.getY(0))
                                                            val secondDistance = distance(pendingTo.x, pendingTo.y, event.getX(1), event.getY(1))
                                                            val slop = touchSlop.toDouble()
                                                            if (firstDistance > slop && secondDistance > slop) {
                                                                val x1 = event.getX(0) - pendingFrom.x
                                                                val y1 = event.getY(0) - pendingFrom.y
                                                                val x2 = event.getX(1) - pendingTo.x
                                                                val y2 = event.getY(1) - pendingTo.y
                                                                // The angle comes from the dot product of the two
                                                                // moves over the product of their lengths. Moves
                                                                // (10,0) and (10,2) give about 11 degrees, so pan
                                                                // mode 3; (10,0) and (-10,0) give 180 degrees, so
                                                                // pinch mode 4. Mode is 0 here, so the or yields
                                                                // just the chosen value.
                                                                val firstLength = Math.sqrt((y1 * y1 + x1 * x1).toDouble())
                                                                // Pointers moving in a similar direction pan, otherwise they pinch
                                                                zoom.mode = (if (Math.toDegrees(Math.acos((y1 * y2 + x1 * x2)
                                                                        / (Math.sqrt((y2 * y2 + x2 * x2).toDouble()) * firstLength)))
                                                                        < 100.0) 3 else 4) or zoom.mode
                                                            }
                                                        }
                                                    } else if (zoom.fitted) {
                                                        zoom.mode = if (event.pointerCount == 1) 3 else 5
                                                    }
                                                    // Each move rebuilds the transform from savedMatrix
                                                    // rather than the last frame, so scale and offset
                                                    // are measured from the gesture start.
                                                    val tempMatrix = zoom.tempMatrix
                                                    tempMatrix.set(zoom.savedMatrix)
                                                    val scaleMode = zoom.mode
                                                    val mappedPoint = zoom.mappedPoint
                                                    if (scaleMode == 4 || scaleMode == 5) {
                                                        // Factor is the current pointer spacing over the
                                                        // spacing at the gesture start.
                                                        val factor = (ZoomGestureHandler.pointerSpacing(event) / zoom.startDistance).toFloat()
                                                        if (factor != 0.0f) {
                                                            val scale = scaleOf(tempMatrix)
                                                            val minScale = if (((activityOf((host as DrawLayerParent).hostContext) as DrawNoteActivity)
                                                                    .noteModel() as NoteModel).noteType() == NoteType.UNLIMITEDCANVAS) 0.4f
                                                                    else 1.0f
                                                            // The absolute scale is clamped to [minScale, 4] and
                                                            // turned back into a relative factor. At scale 2
                                                            // with factor 3, 6 clamps to 4 and the applied
                                                            // factor is 2; at scale 1 with factor 0.3 on a note
                                                            // other than UNLIMITEDCANVAS, 0.3 clamps to 1 and
                                                            // the factor is 1.
                                                            val clamped = Math.max(Math.min(factor * scale, 4.0f), minScale) / scale
                                                            // Scaling pivots on mappedPoint.
                                                            tempMatrix.preScale(clamped, clamped, mappedPoint[0], mappedPoint[1])
                                                        }
                                                    }
                                                    val panMode = zoom.mode
                                                    if (panMode == 3 || panMode == 5) {
                                                        val scratchMatrix = zoom.scratchMatrix
                                                        val scratchPoints = zoom.scratchPoints
                                                        // The pan offset is the distance from mappedPoint to
                                                        // the current points mapped through scratchMatrix.
                                                        scratchMatrix.mapPoints(scratchPoints, points)
                                                        tempMatrix.preTranslate(scratchPoints[0] - mappedPoint[0], scratchPoints[1] - mappedPoint[1])
                                                        val contentSize = zoom.contentSize
                                                        val bounds = RectF(0.0f, 0.0f, contentSize.x, contentSize.y)
                                                        tempMatrix.mapRect(bounds)
                                                        val scale = scaleOf(tempMatrix)
                                                        val bottom = bounds.bottom
                                                        val viewSize = zoom.viewSize
                                                        // When the pan lifts the content's bottom edge above
                                                        // the view's bottom, the canvas may be lengthened to
                                                        // fill the gap.
                                                        if (bottom < viewSize.y) {
                                                            val lastBottom = zoom.lastRect.bottom
                                                            val layerParent = host as DrawLayerParent
                                                            // Growth needs scale exactly 1, more than one
                                                            // pointer, and a last rect whose bottom already
                                                            // reached the canvas height.
                                                            if (lastBottom >= layerParent.canvasHeight && scale == 1.0f
                                                                    && event.pointerCount > 1) {
                                                                // Content height 2000, view height 1000 and a mapped
                                                                // bottom of 900 at scale 1 give extra 100 and a new
                                                                // height of 2100; the width stays contentSize.x.
                                                                val extra = (viewSize.y - bounds.bottom) / scale
                                                                val height = Math.ceil((contentSize.y + extra).toDouble()).toInt()
                                                                layerParent.resizeCanvas(contentSize.x.toInt(), false, height)
                                                            }
                                                        }
                                                    }
                                                    // Applied on every move and dispatched with false,
                                                    // unlike the true used when the gesture ends.
                                                    zoom.setMatrix(tempMatrix)
                                                    zoom.dispatchTransform(false)
                                                    return@move
                                                }
                                                // Pointer-up rebases the gesture start on the
                                                // remaining pointers; up, cancel and other actions
                                                // only go on to record lastPoints.
                                                if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                                                    if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                                        zoom.saveGestureStart(event, points)
                                                    }
                                                    return@move
                                                }
                                            }
                                            val actionIndex = event.actionIndex
                                            val x = event.getX(actionIndex)
                                            val y = event.getY(actionIndex)
                                            val size = event.getSize(actionIndex)
                                            val pressure = event.getPressure(actionIndex)
                                            // The offset converts the event's uptime-based time
                                            // into wall-clock milliseconds for the DoodlePoint.
                                            val clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                                            val eventTime = event.eventTime + clockOffset
                                            val toolType = event.getToolType(actionIndex)
                                            val touchMajor = event.getTouchMajor(actionIndex)
                                            val touchMinor = event.getTouchMinor(actionIndex)
                                            val orientation = event.getOrientation(actionIndex)
                                            val axisValue = event.getAxisValue(25, actionIndex)
                                            // The pointer that went down is copied into a
                                            // DoodlePoint from DoodlePoint.obtain; its tool type
                                            // and pressure decide whether the gesture may start.
                                            val point = DoodlePoint.obtain()
                                            point.set(x, y, size, pressure, eventTime, toolType, touchMajor, touchMinor,
                                                    orientation, axisValue)
                                            val kind = toolKindOf(point.toolType, point.pressure)
                                            val palm = ToolKind.PALM
                                            // A palm or invalid tool marks the sequence dirty, so
                                            // its later moves are ignored until the next
                                            // ACTION_DOWN.
                                            if (kind == palm || kind == ToolKind.INVALID) {
                                                zoom.dirty = true
                                                return@gesture
                                            }
                                            if (host != null) {
                                                // Further rejection applies only when the host has a
                                                // component found with key 2.
                                                val marker = findComponent(host, 2) as ShapeTargetMarker?
                                                if (marker != null) {
                                                    val guard = (marker as DoodleController).touchGuard()
                                                    // A touch refused by isRejectedTouch also marks the
                                                    // sequence dirty.
                                                    if (isRejectedTouch(point.toolType, point.pressure)) {
                                                        zoom.dirty = true
                                                        return@gesture
                                                    }
                                                    val palmFilter = guard.palmFilter
                                                    val rect = palmFilter.scratchRect as RectF
                                                    val pointX = point.x
                                                    val pointY = point.y
                                                    rect.set(pointX, pointY, pointX, pointY)
                                                    // The point becomes a 20 by 20 box, so a point at
                                                    // (100, 50) is tested as (90, 40, 110, 60) against
                                                    // the palm filter.
                                                    rect.inset(-10.0f, -10.0f)
                                                    if (palmFilter.rejects(rect)) {
                                                        zoom.dirty = true
                                                        return@gesture
                                                    }
                                                }
                                            }
                                            // Without fitted content, a third pointer stops the
                                            // gesture.
                                            if (!zoom.fitted && event.pointerCount > 2) {
                                                zoom.dirty = true
                                                return@gesture
                                            }
                                            // Start points are saved for each down and
                                            // pointer-down that got this far, before the palm and
                                            // timing checks below.
                                            zoom.saveGestureStart(event, points)
                                            // A second pointer ends limited mode, so two-pointer
                                            // pan and pinch take over.
                                            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 2) {
                                                zoom.secondTool = toolKindAt(event, 1)
                                                zoom.limited = false
                                            }
                                            // ACTION_DOWN records the first tool and pendingFrom;
                                            // pointer-down instead checks pointers 0 and 1 and
                                            // records pendingTo from pointer 1.
                                            if (actionMasked == MotionEvent.ACTION_DOWN) {
                                                zoom.firstTool = toolKindAt(event, event.actionIndex)
                                                pendingFrom.set(event.x, event.y)
                                            } else {
                                                if (toolKindAt(event, 1) == palm) {
                                                    zoom.dirty = true
                                                    return@gesture
                                                }
                                                if (toolKindAt(event, 0) == palm) {
                                                    zoom.dirty = true
                                                    return@gesture
                                                }
                                                // A pointer-down more than 300 ms after the first
                                                // down rejects the whole sequence.
                                                if (event.eventTime - event.downTime > 300L) {
                                                    zoom.dirty = true
                                                    return@gesture
                                                }
                                                pendingTo.set(event.getX(1), event.getY(1))
                                            }
                                            // Reports the starting scale with 1 once two pointers
                                            // are down, or on a down in limited mode.
                                            if (event.pointerCount == 2 || zoom.limited) {
                                                if (event.pointerCount == 2) {
                                                    zoom.limited = false
                                                }
                                                zoom.reportScale(scaleOf(zoomMatrix), 1, true)
                                            }
                                        }
                                        // Runs for every event that reached the non-dirty path, so
                                        // lastPoints holds the first two entries of points from
                                        // the latest one.
                                        val firstPoint = points[0]
                                        val lastPoints = zoom.lastPoints
                                        lastPoints[0] = firstPoint
                                        lastPoints[1] = points[1]
                                        if (!zoom.dirty) {
                                            val mode = zoom.mode
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The container's gesture detector sees every event, whether or not zoom handled
                // it.
                DrawContainer.gestureDetectorOf(container).onTouchEvent(event)
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // When the container is loaded, an ACTION_UP that a DrawLayer's hitTest
                    // accepts is rewritten to ACTION_CANCEL, so the fallback receives a cancel
                    // instead of an up.
                    val hitLayer: DrawLayer? = if (container.loadState.loaded) {
                        (container.layer as LayerGroup).canvasLayers.map { (it as CanvasLayer).layer }
                                .firstOrNull { it is DrawLayer && it.hitTest(event) } as DrawLayer?
                    } else {
                        null
                    }
                    if (hitLayer != null) {
                        event.action = MotionEvent.ACTION_CANCEL
                    }
                }
                // The result always comes from the fallback, never from the zoom logic.
                return superAction()
            }
        }
    }
}
