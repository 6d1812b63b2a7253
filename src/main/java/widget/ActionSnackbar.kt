package widget

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A long snackbar with [messageRes] on [view], whose [actionRes] button runs [action]. */
fun showActionSnackbar(view: View, messageRes: Int, actionRes: Int, action: () -> Any?) {
    Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG).setAction(actionRes) { action() }.show()
}
