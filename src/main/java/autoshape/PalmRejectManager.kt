package autoshape

import android.os.SystemClock
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.MotionEvent
import app.doodle.RendererInfo
import app.settings.LineType
import app.stream.DoodlePoint
import app.touch.PenPredictor
import palm.PalmFilter
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The trails of one gesture, one per pointer, with the pointers blocked as palms, the primary trail
 * that feeds the pen prediction, and the palm region that rejects lines drawn under a palm.
 */
class PalmRejectManager(private val region: PalmFilter) {

    val trails = SparseArray<PointerTracker>()
    /**
     * Pointer ids rejected as palms; only reset clears them.
     */
    val blockedEvents = HashSet<Int>()
    /**
     * Not cleared by reset, so it counts a pointer id's trails across gestures.
     */
    val lineCounters = SparseIntArray()
    var primaryTrail: PointerTracker? = null
    val predictor = PenPredictor()

    fun isBlocked(pointerId: Int): Boolean = pointerId in blockedEvents

    /** With renderer info, a new trail for the pointer (its line counter counts it); else its trail. */
    fun obtainTrail(pointerId: Int, rendererInfo: RendererInfo?, @Suppress("UNUSED_PARAMETER") force: Boolean): PointerTracker? {
        // Without renderer info this only looks up, and gives null when the pointer has no trail.
        if (rendererInfo == null) {
            return trails[pointerId]
        }
        val trail = PointerTracker(rendererInfo)
        trail.pointerId = pointerId
        // A new trail replaces any earlier trail of the same pointer.
        trails.put(pointerId, trail)
        // An absent key reads as 0, so a pointer's first trail counts 1.
        lineCounters.put(pointerId, lineCounters[pointerId] + 1)
        return trail
    }

    fun markPalm(pointerId: Int) {
        blockedEvents.add(pointerId)
    }

    /** The palm region takes the palm trails' lines; the holder tells whether any palm is down. */
    fun updateRejection(pending: MutableStateFlow<Boolean>) {
        var palm = false
        for (index in 0 until trails.size()) {
            val trail = trails.valueAt(index)
            if (trail.lineType == LineType.PALM) {
                region.add(trail.line.rect)
                palm = true
            }
        }
        // Set on every call, so it turns false once no palm trail remains.
        pending.value = palm
    }

    /** Palm trails are dropped from the drawing and their pointers blocked; true when one was. */
    fun applyRejection(): Boolean {
        var changed = false
        for (index in 0 until trails.size()) {
            val trail = trails.valueAt(index)
            // Accepted keeps a trail from counting twice; changed is true only for palms rejected
            // in this call.
            if (trail.lineType == LineType.PALM && trail.accepted) {
                trail.accepted = false
                blockedEvents.add(trail.pointerId)
                changed = true
            }
        }
        return changed
    }

    /**
     * The primary trail, the line counters and the predictor are kept.
     */
    fun reset() {
        trails.clear()
        blockedEvents.clear()
        region.clear()
    }

    companion object {
        /** The event's current sample of a pointer, timed by the wall clock. */
        @JvmStatic
        fun createPoint(event: MotionEvent, pointerIndex: Int): DoodlePoint {
            val point = DoodlePoint.obtain()
            // The event time is on the uptime clock; the offset moves it to wall-clock millis.
            // Uptime 5000 and wall 1,000,000 give an offset of 995,000, so an event at 4990
            // becomes 999,990.
            val clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
            point.setAll(
                event.getX(pointerIndex), event.getY(pointerIndex), event.getSize(pointerIndex),
                event.getPressure(pointerIndex), event.eventTime + clockOffset, event.getToolType(pointerIndex),
                event.getTouchMajor(pointerIndex), event.getTouchMinor(pointerIndex),
                event.getOrientation(pointerIndex), event.getAxisValue(MotionEvent.AXIS_TILT, pointerIndex)
            )
            return point
        }
    }
}
