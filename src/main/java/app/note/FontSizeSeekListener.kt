/*
 * Serves as a seek-bar callback that uses the progress value as a FontSize ordinal and applies
 * that size to one of two composers; fromUser is ignored. The kind value picks the target. With 0,
 * target is a text note activity and holder a text style item. Any other value treats them as an
 * audio recording part and its menu item. After the size is set, the composer's reported size is
 * copied back into the holder.
 */
package app.note

import android.widget.SeekBar
import app.note.actions.AudioRecordingPart
import app.note.actions.FontSize
import app.note.actions.TextStyleMenuItem as ActionsTextStyleMenuItem
import app.ui.BaseToolbarItem

class FontSizeSeekListener(private val kind: Int, private val target: Any, private val holder: BaseToolbarItem) : (SeekBar, Int, Boolean) -> Unit {
    override fun invoke(bar: SeekBar, progress: Int, fromUser: Boolean) {
        applyFontSize(bar, progress)
    }

    fun applyFontSize(bar: SeekBar, i: Int) {
        // target and holder are both cast with as, so they must match kind; e.g. progress 0
        // selects the first FontSize constant.
        when (kind) {
            0 -> {
                val activity = target as com.motorola.stylus.note.text.TextNoteActivity
                // An out-of-range progress value falls back to MEDIUM, so a seek position past the
                // last FontSize cannot throw.
                activity.composer!!.setFontSize(runCatching { FontSize.values()[i] }.getOrElse { FontSize.MEDIUM })
                (holder as textnote.TextStyleItem).textSize = activity.composer!!.getFontSize()
            }
            else -> {
                // Uses the same ordinal mapping as the text note branch, but the size goes to the
                // recording part's edit composer.
                val recordingPart = target as AudioRecordingPart
                recordingPart.editComposer.setFontSize(runCatching { FontSize.values()[i] }.getOrElse { FontSize.MEDIUM })
                (holder as ActionsTextStyleMenuItem).textSize = recordingPart.editComposer.getFontSize()
            }
        }
    }
}
