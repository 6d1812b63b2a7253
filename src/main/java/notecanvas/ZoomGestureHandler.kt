package notecanvas

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import app.draw.DrawLayerParent

/**
 * The pan and page scroll of a note's canvas: which part of the content ([viewRect], in content
 * coordinates) the layers show. A scroll moves it within the content ([contentSize]) and tells
 * the layers through [DrawLayerParent.transform].
 */
class ZoomGestureHandler(@JvmField val target: DrawLayerParent) {
    /** The layers this handler moves. */
    val host: DrawLayerParent get() = target

    /** One-finger scrolling is held back (a merged note out of draw mode). */
    @JvmField var limited = false

    /** Draw mode is on: the pen draws instead of scrolling. */
    @JvmField var initialized = true

    /** A tool holds the canvas still (the ruler, a drag). */
    @JvmField var preventScroll = false

    /** What waits for the running scroll to end. */
    val pendingActions = ArrayList<() -> Unit>()

    /** The size of the content: the page width and height. */
    val contentSize = PointF()

    /** The size of the view showing it; the frame's size while unset. */
    val viewSize = PointF()

    /** The content-to-view transform of the last gesture. */
    val gestureState = Matrix()

    /** The part of the content shown. */
    @JvmField val viewRect = RectF()

    private var animator: ValueAnimator? = null

    /** 3 once the shown part was scrolled (the merged note's text editor then follows [viewRect]). */
    @JvmField var state = 0

    /** The last scroll step, in content pixels. */
    @JvmField var scrollDx = 0f
    @JvmField var scrollDy = 0f

    /**
     * Keeps the shown part inside the content after the content or the view changed size; with
     * [constrain] off (a merged note) the view may rest past the content's end.
     */
    fun constrainBounds(scale: Float, state: Matrix, constrain: Boolean) {
        // The caller's matrix is reset to a pure scale; the pan lives in viewRect instead.
        state.setScale(scale, scale)
        // Shown width in content units: view pixels over scale, e.g. 1080 px at scale 2 shows 540.
        val width = (if (viewSize.x > 0f) viewSize.x else target.owner.frameWidth.toFloat()) / scale
        val height = (if (viewSize.y > 0f) viewSize.y else target.owner.frameHeight.toFloat()) / scale
        var top = viewRect.top
        // The bottom clamp comes before the top clamp, so content shorter than the view rests at
        // 0.
        if (constrain) top = top.coerceAtMost(contentSize.y - height)
        // Left always resets to 0; only the vertical position survives a size change.
        scrollTo(0f, top.coerceAtLeast(0f), width, height)
    }

    /** Scrolls the shown part so that its top left corner is at ([left], [top]). */
    fun startScroll(left: Float, top: Float) {
        // A new scroll cancels the old one where it stopped; the old one's pending actions wait
        // for this one.
        animator?.cancel()
        val fromLeft = viewRect.left
        val fromTop = viewRect.top
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            addUpdateListener {
                val f = it.animatedValue as Float
                // The size stays as shown; only the corner moves, linearly over 250 ms.
                scrollTo(fromLeft + (left - fromLeft) * f, fromTop + (top - fromTop) * f, viewRect.width(), viewRect.height())
                // The actions are copied and cleared before they run, so one may queue others
                // without disturbing the loop.
                if (f == 1f) {
                    val actions = pendingActions.toList()
                    pendingActions.clear()
                    actions.forEach { action -> action() }
                }
            }
            start()
        }
    }

    /** Runs [action] once the running scroll has ended, or now when none runs. */
    fun runAfterAnimation(action: () -> Unit) {
        // A cancelled or finished animator counts as not running.
        if (animator?.isRunning == true) pendingActions += action else action()
    }

    private fun scrollTo(left: Float, top: Float, width: Float, height: Float) {
        // A zero or negative size falls back to the frame's size in pixels.
        val width0 = if (width > 0f) width else target.owner.frameWidth.toFloat()
        val height0 = if (height > 0f) height else target.owner.frameHeight.toFloat()
        // The step from the old corner, kept for callers that follow the scroll.
        scrollDx = left - viewRect.left
        scrollDy = top - viewRect.top
        state = 3
        viewRect.set(left, top, left + width0, top + height0)
        // The layers get copies, so they cannot change viewRect.
        target.transform(RectF(viewRect), RectF(viewRect), 0)
    }
}
