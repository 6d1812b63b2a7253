package com.motorola.stylus.view.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import floatingview.AnchorSide

/**
 * A tutorial tip: a box whose content goes into [container], placed beside the view it explains.
 */
class TipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val container: ViewGroup = FrameLayout(context)

    init {
        // Wrap content, so the measure below gives the tip's own size.
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Pulses the tip once, as a tap on it would, to draw the eye. */
    fun startClickAnimation() {
        // Each half lasts 150 ms: the tip shrinks to 90% and grows back, about 300 ms in all.
        container.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150L).withEndAction {
            container.animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }.start()
    }

    /**
     * The top-left of the tip inside freeRect, beside viewRect on side: centred on viewRect along
     * the side, kept within freeRect.
     */
    fun calculatePosition(freeRect: Rect, viewRect: Rect, side: AnchorSide): Point {
        // AT_MOST keeps the measured size within freeRect. A negative free size is clamped to 0
        // because a measure spec can't carry it.
        measure(
            View.MeasureSpec.makeMeasureSpec(freeRect.width().coerceAtLeast(0), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(freeRect.height().coerceAtLeast(0), View.MeasureSpec.AT_MOST)
        )
        val w = measuredWidth
        val h = measuredHeight
        val x: Int
        val y: Int
        when (side) {
            AnchorSide.TOP -> {
                x = viewRect.centerX() - w / 2
                // TOP puts the tip against freeRect's bottom edge; BOTTOM uses its top edge
                // instead.
                y = freeRect.bottom - h
            }
            AnchorSide.BOTTOM -> {
                x = viewRect.centerX() - w / 2
                y = freeRect.top
            }
            else -> {
                // The tip hugs the edge of freeRect nearest the view: freeRect's left edge when
                // the free space starts at or right of the view, else its right edge.
                x = if (freeRect.left >= viewRect.right) freeRect.left else freeRect.right - w
                y = viewRect.centerY() - h / 2
            }
        }
        // coerceIn throws when min > max, and maxOf keeps max at least min. So a tip wider than
        // freeRect sits at freeRect.left: with left 0, right 100 and w 120, x becomes 0.
        return Point(
            x.coerceIn(freeRect.left, maxOf(freeRect.left, freeRect.right - w)),
            y.coerceIn(freeRect.top, maxOf(freeRect.top, freeRect.bottom - h))
        )
    }
}
