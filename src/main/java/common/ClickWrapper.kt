package common

import android.view.View

/** A click listener that runs [action]; [kind] 1 is the positive button of a dialog. */
class ClickWrapper(private val kind: Int, private val action: () -> Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind is not read here; every click runs action and drops its result.
        action()
    }
}
