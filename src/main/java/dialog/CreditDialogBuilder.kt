package dialog

import android.content.Context

/** What the sketch screen's credits dialog does when its buttons are tapped. */
class CreditDialogBuilder(val context: Context) {
    var negativeAction: (() -> Unit)? = null
    var positiveAction: (() -> Unit)? = null
}
