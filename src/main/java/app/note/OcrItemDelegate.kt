package app.note

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.note.actions.AudioRecordingPart
import app.ui.BaseToolbarItem
import app.ui.MenuItem2
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.photo.OcrActivity

/**
 * The merged note's text recognition tool (app.doodle.OcrMenuItem): when its turn comes it picks
 * an image and opens OcrActivity on it; the recognized text comes back through the text layer's
 * launcher (actions.ActivityResultHandler kind 0) and goes in at the layer's line.
 */
class OcrItemDelegate(
    private val part: AudioRecordingPart,
    private val item: BaseToolbarItem,
    private val activity: DrawNoteActivity,
) {
    /**
     * The key includes the item's hash, so each item registers its own entry.
     */
    private val picker = activity.activityResultRegistry.register(
        "merged_note_ocr_${item.hashCode()}", ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // OcrActivity's result goes to the layer's launcher, not to this picker.
            part.activityResultLauncher.launch(Intent(activity, OcrActivity::class.java).setData(uri))
        }
        // The item is unchecked whether or not an image was picked, so a cancelled pick also turns
        // the tool off.
        item.setChecked(false, true)
    }

    fun onAttached(menu: MenuItem2?) {
        // Opening the tool launches the picker at once; it has no panel, since createView gives
        // null.
        picker.launch("image/*")
    }

    fun createView(context: Context, parent: FrameLayout): View? = null

    fun onViewBound(view: View?) {}
}
