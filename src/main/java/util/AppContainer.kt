package util

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.settings.LineType

/** Touch and view helpers of the drawing's touch trail handler (autoshape.TouchTrailHandler). */
object AppContainer {
    /**
     * The tool behind the pointer at [pointerIndex]: a stylus (tip or eraser end), a palm (a
     * finger contact that presses at 0.9 or more, as app.pen.touch.PenTouchTracker tells a palm)
     * or a finger; INVALID for any other tool or an index out of the event.
     */
    @JvmStatic
    fun toolTypeOf(event: MotionEvent, pointerIndex: Int): LineType {
        // An index outside the event's pointers is INVALID rather than read.
        if (pointerIndex < 0 || pointerIndex >= event.pointerCount) return LineType.INVALID
        return when (event.getToolType(pointerIndex)) {
            // The eraser end counts as a stylus too.
            MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.TOOL_TYPE_ERASER -> LineType.STYLUS
            // Example: a finger pressing at 0.95 is a palm, one at 0.5 a finger.
            MotionEvent.TOOL_TYPE_FINGER ->
                if (event.getPressure(pointerIndex) >= 0.9f) LineType.PALM else LineType.FINGER
            else -> LineType.INVALID
        }
    }

    /** A stylus event with the pen's side button held (it changes what the pen does). */
    @JvmStatic
    fun isModifierEvent(event: MotionEvent): Boolean =
        event.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY != 0

    /**
     * With attachToRoot true this returns parent, not the inflated view.
     */
    @JvmStatic
    fun inflate(context: Context, layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)
}
