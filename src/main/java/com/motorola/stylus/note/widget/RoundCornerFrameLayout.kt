package com.motorola.stylus.note.widget

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet

/**
 * The rounded frame of the note screens, whose corners can also be set from code with
 * [setAllRadius].
 */
open class RoundCornerFrameLayout(context: Context, attrs: AttributeSet?) :
    com.motorola.live.message.note.widget.RoundCornerFrameLayout(context, attrs) {

    /** Rounds every corner by [px] pixels. */
    fun setAllRadius(px: Int) {
        // addRoundRect takes eight radii, an x and y for each corner; fill sets all eight.
        cornerRadii.fill(px.toFloat())
        // The old path is cleared first, or the new rounded rectangle would be added to it.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW)
        invalidate()
    }
}
