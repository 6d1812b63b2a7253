/*
 * Draws a centered row of dots in code, redrawing whenever the page count or current page changes.
 */
package com.motorola.stylus.settings.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The dots under a settings page's picture pager: one per page, the current one filled dark. */
class ViewPagerIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var count = 0
        set(value) {
            field = value
            invalidate()
        }
    var currentItem = 0
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 4f
        // Dots are spaced three radii apart: with height 40 and width 200, three dots have radius
        // 10, gap 30 and centers at 70, 100 and 130 on y 20.
        val gap = radius * 3
        var x = (width - gap * (count - 1)) / 2f
        for (page in 0 until count) {
            paint.color = if (page == currentItem) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
