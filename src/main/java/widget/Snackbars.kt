package widget

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Snackbars with one action. */
object Snackbars {
    /** A long snackbar with [messageRes] on [view], whose [actionRes] button runs [action]. */
    @JvmStatic
    fun showWithAction(view: View, messageRes: Int, actionRes: Int, action: View.OnClickListener) {
        // make finds a parent from view; a tap on the action runs it and dismisses the snackbar.
        Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG).setAction(actionRes, action).show()
    }
}
