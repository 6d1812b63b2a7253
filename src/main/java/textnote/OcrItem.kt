package textnote

import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.BaseToolbarItem
import app.ui.ToolbarItemType
import com.motorola.stylus.R
import com.motorola.stylus.note.photo.OcrActivity
import com.motorola.stylus.note.text.TextNoteActivity
import toolbar.EditMode

/**
 * The text editor's OCR tool: a click picks an image and opens OcrActivity on it; the recognized
 * text comes back through the activity's launcher (ActivityResultHandler kind 0) into the note.
 * It shows only where text recognition is supported ([setSupported]) and is inactive until the
 * note's content has loaded ([setActive]).
 */
class OcrItem(private val activity: TextNoteActivity) :
    BaseToolbarItem(null, R.drawable.ic_bottom_item_ocr, 4, ToolbarItemType.Clickable, R.string.tip_bottom_item_ocr) {
    private var supported = true
    /**
     * registerForActivityResult must run before the activity is started, or it throws, so this
     * item is built early.
     */
    private val picker = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            activity.activityLauncher.launch(Intent(activity, OcrActivity::class.java).setData(uri))
        }
    }

    override fun getMode(): EditMode = EditMode.WRITE

    fun setActive(active: Boolean) {
        isEnabled = active
    }

    fun setSupported(supported: Boolean) {
        this.supported = supported
        // Reapplies the current visibility, so a change of support takes effect at once.
        setVisible(isVisible)
    }

    override fun setVisible(visible: Boolean) {
        // An unsupported tool stays hidden whatever visibility is asked for.
        super.setVisible(visible && supported)
    }

    override fun onItemClicked(wasChecked: Boolean) {
        // Checked again, so a click while the tool is inactive or unsupported does nothing.
        if (isEnabled && supported) {
            picker.launch("image/*")
        }
    }
}
