package floatingview

import android.util.Log
import android.view.ViewGroup

/** Flag 0 removes the tip from its parent; any other flag enables dismiss on touch. */
class TipActionRunnable(val tip: FullScreenTip, val flag: Int) : Runnable {
    /**
     * Runs either as the end action of the hide fade or after the delay that arms touch dismissal.
     */
    override fun run() {
        when (flag) {
            0 -> {
                // Removal errors are logged rather than thrown, since this may run from an
                // animation end action.
                if (tip.parent != null) try {
                    val parent = tip.parent as ViewGroup
                    parent.removeView(tip)
                } catch (e: Exception) {
                    Log.e("FullScreenTip", "dismiss error", e)
                }
            }
            // Flags 1 and 2 behave the same; both arm dismissal on touch.
            1 -> tip.dismissOnTouch = true
            else -> tip.dismissOnTouch = true
        }
    }
}
