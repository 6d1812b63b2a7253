/*
 * Moves a BaseFloatingView in a straight line during a ValueAnimator: each frame sets x and y to
 * base plus fraction times range, so base 100, range 200, fraction 0.5 gives 200.
 */
package floatingview

import android.animation.ValueAnimator

class PopupAnimationListener(
    private val view: BaseFloatingView,
    private val baseX: Float,
    private val rangeX: Float,
    private val baseY: Float,
    private val rangeY: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.params.x = (baseX + value * rangeX).toInt()
        view.params.y = (baseY + value * rangeY).toInt()
        if (view.isAttachedToWindow) view.updateLayoutParams(view.params)
    }
}
