package app.draw

import android.view.MotionEvent
import com.motorola.stylus.note.draw.DrawFrameLayout
import kotlin.jvm.internal.Lambda

/**
 * Defers to the layout's super dispatch (variant 0) or super onInterceptTouchEvent, so a handler can call
 * it as its fallback.
 */
class DrawFrameTouchAction(val layout: DrawFrameLayout, val event: MotionEvent, val variant: Int) :
    Lambda<Boolean>(0), () -> Boolean {

    override fun invoke(): Boolean {
        return when (variant) {
            0 -> DrawFrameLayout.callSuperDispatchTouchEvent(layout, event)
            else -> DrawFrameLayout.callSuperOnInterceptTouchEvent(layout, event)
        }
    }
}
