package s8

import android.graphics.Color
import android.graphics.PointF
import android.view.MotionEvent

/**
 * One dot left by a trail pen: it stays where the pen touched and fades out over its life time;
 * [alpha] is the dot's opacity at the time last asked of [positionAt].
 */
class TrailDot(x: Float, y: Float, val radius: Float, val color: Int, private val born: Long, private val life: Long) {
    private val position = PointF(x, y)
    var alpha = 255
        private set

    fun positionAt(time: Long): PointF {
        // Share of life left: at 750 ms into a 1500 ms life this is 0.5, so alpha is 127.
        val left = 1f - (time - born).toFloat() / life
        // Clamped, so a dot past its life stays at 0 and a time before birth gives 255.
        alpha = (255 * left).toInt().coerceIn(0, 255)
        return position
    }

    companion object {
        /** Type 0 is the big trail pen (full radius, long trail), 1 the small one. */
        fun create(event: MotionEvent, radius: Float, type: Int): TrailDot =
            if (type == 0) {
                TrailDot(event.x, event.y, radius, Color.WHITE, System.currentTimeMillis(), 1500L)
            } else {
                TrailDot(event.x, event.y, radius / 2, Color.WHITE, System.currentTimeMillis(), 800L)
            }
    }
}
