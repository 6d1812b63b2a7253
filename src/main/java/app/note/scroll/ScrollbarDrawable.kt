/*
 * Draws one rounded thumb whose length and start are the extent and offset as fractions of range,
 * laid along the height when vertical and along the width otherwise. setRange only stores the
 * numbers and draw reads them on its next pass, so a caller must redraw for a change to show.
 */
package app.note.scroll

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * One scroll bar's thumb: within its bounds, the shown [extent] of a [range] that starts at
 * [offset], along the long side of the bounds. Nothing is drawn when everything is shown.
 */
class ScrollbarDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80808080.toInt() }
    private val thumb = RectF()
    var range = 0
        private set
    var offset = 0
        private set
    var extent = 0
        private set
    var vertical = false
        private set

    fun setRange(range: Int, offset: Int, extent: Int, vertical: Boolean) {
        this.range = range
        this.offset = offset
        this.extent = extent
        this.vertical = vertical
    }

    override fun setTint(tintColor: Int) {
        paint.color = tintColor
    }

    override fun draw(canvas: Canvas) {
        // Nothing to scroll: an empty range or extent, or an extent that covers the whole range.
        if (range <= 0 || extent <= 0 || extent >= range) {
            return
        }
        val box = bounds
        val length = if (vertical) box.height() else box.width()
        // With a length of 1000, a range of 4000, an extent of 1000 and an offset of 2000, the
        // thumb is 250 long and starts 500 in.
        val thumbLength = length.toFloat() * extent / range
        val start = length.toFloat() * offset / range
        if (vertical) {
            thumb.set(box.left.toFloat(), box.top + start, box.right.toFloat(), box.top + start + thumbLength)
        } else {
            thumb.set(box.left + start, box.top.toFloat(), box.left + start + thumbLength, box.bottom.toFloat())
        }
        // Half the shorter side gives fully round ends.
        val radius = Math.min(thumb.width(), thumb.height()) / 2
        canvas.drawRoundRect(thumb, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent, as the thumb covers only part of the bounds.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
