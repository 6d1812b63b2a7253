package app.photo

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.motorola.stylus.note.photo.OcrActivity
import popup.PopupMenuWindow

/**
 * The OCR screen's buttons, by [kind]: 0 back (no text taken), 1 close taking the text, 2 copy the
 * recognized text, 3 the recognition language's menu.
 */
class OcrClickListener(private val activity: OcrActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0 to 2 opens the menu; the cast throws if the lazy value is no
        // PopupMenuWindow.
        when (kind) {
            0 -> activity.finishWithResult(false)
            1 -> activity.finishWithResult(true)
            // With no clipboard service, nothing is copied.
            2 -> activity.getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("ocr", activity.recognizedText))
            else -> (activity.lazyDependency.value as PopupMenuWindow).show()
        }
    }
}
