package textnote

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import app.note.InsertImageCoroutine
import app.ui.BaseToolbarItem
import app.ui.ToolbarItemType
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity
import toolbar.EditMode

/**
 * The text editor's picture tool: a click picks an image and inserts it at the cursor. It is
 * inactive ([setActive]) until the note's content has loaded. Built in the activity's onCreate,
 * so its picker is registered before the activity starts.
 */
class PictureItem(private val activity: TextNoteActivity) :
    BaseToolbarItem(null, R.drawable.ic_bottom_item_picture, 3, ToolbarItemType.Clickable, 0) {
    private val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            activity.launchInScope(InsertImageCoroutine(activity, uri, null))
        }
    }

    override fun getMode(): EditMode = EditMode.WRITE

    fun setActive(active: Boolean) {
        isEnabled = active
    }

    override fun onItemClicked(wasChecked: Boolean) {
        // Clicks before the content has loaded are ignored.
        if (isEnabled) {
            picker.launch("image/*")
        }
    }
}
