package floatingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Kind 0: once a floating view's exit animation ends, the view leaves the window. */
class FloatingAnimatorListener(private val kind: Int, private val view: BaseFloatingView) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Removal waits for the exit animation to end so the fade stays visible. Other kinds do
        // nothing.
        if (kind == 0) {
            view.removeFromWindow()
        }
    }
}
