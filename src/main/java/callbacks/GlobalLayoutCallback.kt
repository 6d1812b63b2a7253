package callbacks

import android.view.ViewTreeObserver
import floatingview.BaseFloatingView

/**
 * Layout listeners chosen by kind. Kind 5: a floating view laid out in its window for the first
 * time is told it is shown and runs its enter animation, and the listener removes itself.
 */
class GlobalLayoutCallback(private val kind: Int, private val target: Any) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            5 -> {
                val view = target as BaseFloatingView
                // Removed first, so later layout passes never replay the enter animation.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.onShown()
                view.animateEnter()
            }
        }
    }
}
