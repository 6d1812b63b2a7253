package widget

import android.view.View

/** A long snackbar with [messageRes] on [view], whose [actionRes] button runs [action]. */
fun showActionSnackbar(view: View, messageRes: Int, actionRes: Int, action: () -> Any?) {
    // The lambda drops action's return value and adapts it to View.OnClickListener.
    Snackbars.showWithAction(view, messageRes, actionRes) { action() }
}
