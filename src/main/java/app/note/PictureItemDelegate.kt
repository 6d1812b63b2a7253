package app.note

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.note.actions.AudioRecordingPart
import app.note.actions.PictureToolItem
import app.ui.ImageSourceType
import com.motorola.stylus.DrawNoteActivity

/**
 * The merged note's picture tool (app.note.actions.PictureToolItem): a click picks an image, which
 * the text layer copies next to the note and inserts at its line. It shows no panel of its own.
 */
class PictureItemDelegate(
    private val part: AudioRecordingPart,
    private val item: PictureToolItem,
    activity: DrawNoteActivity,
) {
    // Registered on the activity's registry directly, as the layer may be built after the
    // activity started.
    private val picker = activity.activityResultRegistry.register(
        "merged_note_picture_${item.hashCode()}", ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // A cancelled pick gives null and does nothing.
            item.onImageSelected(uri, ImageSourceType.Album)
        }
    }

    /**
     * No view: the tool acts only on a click.
     */
    fun createView(context: Context, parent: FrameLayout): View? = null

    fun onViewBound(view: View?) {}

    fun pick() {
        // Each call opens a new picker.
        picker.launch("image/*")
    }
}
