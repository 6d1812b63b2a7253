package floatingview

import android.animation.Animator

/**
 * Hands a floating view's exit to its [StateCallback]s: when the exit animation (or the removal
 * without one) ends, each is told the view is no longer visible and whether it was animated; one
 * that answers true is dropped.
 */
class AnimatorCallbackDispatcher : Animator.AnimatorListener {
    var cancelled = false
    var animated = false
    /**
     * This must be set before the animator starts, or the first callback throws.
     */
    lateinit var callbacks: MutableList<StateCallback>

    override fun onAnimationStart(animation: Animator) {
        // The list is copied so that a callback may change it while the loop runs.
        callbacks.toList().forEach { it.onChanged(false) }
    }

    override fun onAnimationEnd(animation: Animator) {
        // A cancelled exit reports no end. The flag is never reset, so a dispatcher serves a
        // single exit.
        if (!cancelled) {
            // a callback that answers true was for this exit only
            callbacks.toList().forEach { if (it.onPairChanged(false, animated)) callbacks.remove(it) }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
