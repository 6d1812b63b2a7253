package app.doodle

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.motorola.stylus.R

/** Asks whether to clear everything drawn on the page; [onClear] clears it. */
fun Context.showClearAllNotesDialog(onClear: () -> Unit) {
    // Cancel only dismisses. onClear runs only from the confirm button, and the dialog closes
    // either way.
    AlertDialog.Builder(this)
        .setMessage(R.string.eraser_clear_all_message)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.eraser_clear_all) { _, _ -> onClear() }
        .show()
}
