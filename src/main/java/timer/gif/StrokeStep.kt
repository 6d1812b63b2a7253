package timer.gif

import android.view.MotionEvent
import s8.TrailDot

/**
 * One recorded stroke of a live message: its touch events, the pen it was drawn with, and for a
 * trail pen (isPeStep) the dots it left instead of a stroke.
 */
class StrokeStep {
    /**
     * True for a trail pen, whose stroke is kept as dots.
     */
    var isPeStep = false
    var penState = 0L
    var events = ArrayList<MotionEvent>()
    var dots = ArrayList<TrailDot>()
}
