package stylus

import android.view.MotionEvent

/** True when the pointer that acts in this event is a stylus tip or its eraser end. */
fun MotionEvent.isStylusEvent(): Boolean {
    // actionIndex is the pointer that went down or up; for moves it is 0, the first pointer.
    val toolType = getToolType(actionIndex)
    return toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER
}
