package app.stylus

import android.app.Dialog
import android.view.View
import app.note.actions.AudioRecordingPart
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.note.AbstractNoteLayers

/**
 * The buttons of the merged note's exit dialog while a recording runs: [kind] 0 stops the
 * recording and leaves (the note is saved on the way out), 1 leaves it recording in the background.
 */
class DialogClickListener(
    private val dialog: Dialog,
    private val activity: MergedNotesActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Dismissed first, so the dialog doesn't outlive the activity it belongs to.
        dialog.dismiss()
        if (kind == 0) {
            // Every recording layer is stopped before the note leaves, so no recording runs on
            // after it.
            for (owner in (activity.getNoteView().getLayer() as AbstractNoteLayers).layers) {
                (owner.layer as? AudioRecordingPart)?.stopRecordingIfActive()
            }
            PayAttentionState.stopPayAttention()
            activity.closeAllLayers()
        } else {
            // Keeps the activity and its recording alive, with the task sent to the back.
            activity.moveTaskToBack(true)
        }
    }
}
