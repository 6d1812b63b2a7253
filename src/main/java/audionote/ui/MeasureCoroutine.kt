package audionote.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The progress fill of an audio row: [drawable] fills the row up to the level (0 to 10000) of
 * its width, and [text] is drawn at the fill's end, [padding] px inside it, until [finished].
 */
class MeasureCoroutine(val paint: Paint, private val padding: Int) : Drawable() {
    var drawable: Drawable? = null
    var text: String = ""
    var finished = false

    fun reset() {
        level = 0
        text = ""
        finished = false
    }

    override fun onLevelChange(level: Int): Boolean {
        // Returning true tells the framework the look changed with the level.
        invalidateSelf()
        return true
    }

    override fun setTint(tintColor: Int) {
        drawable?.setTint(tintColor)
    }

    override fun draw(canvas: Canvas) {
        // The level is a share of the width out of 10000: level 2500 on a 400 px row ends the fill
        // at left + 100.
        val right = bounds.left + bounds.width() * level / 10000
        drawable?.let {
            it.setBounds(bounds.left, bounds.top, right, bounds.bottom)
            it.draw(canvas)
        }
        if (!finished && text.isNotEmpty()) {
            // The text ends padding px before the fill's end, but never starts closer than padding
            // to the row's left edge.
            val x = maxOf(right - paint.measureText(text) - padding, bounds.left + padding.toFloat())
            // Ascent is negative, so this puts the baseline where the text's middle sits on the
            // row's centre.
            canvas.drawText(text, x, bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
