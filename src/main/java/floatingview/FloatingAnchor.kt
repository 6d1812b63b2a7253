package floatingview

import android.graphics.Rect

/**
 * Something a floating view can be placed beside: it reports its bounds on screen. The menu asks
 * its anchor (the bubble) for this rect to lay itself out next to it.
 */
interface FloatingAnchor {

    fun getLayoutBounds(rect: Rect?): Rect

    /**
     * By default this is the same as getLayoutBounds, so implementers need only that one.
     */
    fun getRect(rect: Rect?): Rect = getLayoutBounds(rect)
}
