package calnofen

import android.app.Dialog
import android.view.View
import app.paper.PaperColourPicker
import app.paper.PaperSettingView

/**
 * A dialog button's click, by [kind]; 5 is the paper dialog's OK: the paper chosen in the view is
 * applied (not as a preview) and the dialog closes.
 */
class MultiClickListener(
    private val owner: Any,
    private val view: Any,
    private val dialog: Dialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val picker = owner as PaperColourPicker
        // Marked first, so the dismiss that follows leaves the applied paper in place.
        picker.changed = true
        picker.onColourLongClick?.invoke((view as PaperSettingView).paper)
        dialog.dismiss()
    }
}
