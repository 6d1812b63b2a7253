package autoshape

import android.view.MotionEvent

/** The rule by which a pointer's trail takes the points of an event. */
object TrailUtils {

    /** A trail takes points while it exists, has not been rejected as a palm and has not ended. */
    @JvmStatic
    fun acceptsEvent(trail: PointerTracker?, @Suppress("UNUSED_PARAMETER") event: MotionEvent): Boolean =
        trail != null && trail.accepted && !trail.ended
}
