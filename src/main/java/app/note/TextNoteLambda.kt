/*
 * Implements several activity callbacks with one function type and picks the behaviour by kind: 0,
 * 1 and 4 are toolbar actions, 2 and 3 are paper picker clicks, and 5 and any other value handle
 * transcription results. The colour toolbar action builds a PaperColourPicker and wires its click
 * and long-click to new instances of kind 2 and kind 3. invoke casts its argument to the type each
 * kind expects.
 */
package app.note

import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity
import app.ui.ActionItem
import app.paper.Colour
import app.paper.Paper
import app.paper.PaperColourPicker

class TextNoteLambda(private val activity: TextNoteActivity, private val kind: Int) : (Any) -> Unit {

    /**
     * The item is not read; kind alone picks the action, and 4 or any value other than 0 and 1
     * opens the colour picker after clearing composer focus.
     */
    private fun onToolbarAction(item: ActionItem) {
        when (kind) {
            0 -> { // undo toolbar action
                activity.composer.callScript("undo")
            }
            1 -> { // redo toolbar action
                activity.composer.callScript("redo")
            }
            else -> { // color toolbar action
                activity.clearComposerFocus()
                val note = activity.note as NoteTextContent
                val paper = note.header.background
                // The picker starts from the note's background, or from the default paper when the
                // note has none, and offers every Colour value.
                val picker = PaperColourPicker(
                    activity,
                    paper ?: Paper.defaultPaper(activity),
                    Colour.values().toList(),
                    true,
                )
                picker.onColourClick = TextNoteLambda(activity, 2)
                picker.onColourLongClick = TextNoteLambda(activity, 3)
                picker.onDismissCallback = ActionLambda(activity, 0)
                picker.showDialog()
            }
        }
    }

    private fun onBackgroundChanged(paper: Paper) {
        when (kind) {
            2 -> { // paper picker colour selected
                val note = activity.note as NoteTextContent
                // Kind 2 stores the paper in the note header and marks the note edited only when
                // the paper differs from activity.noteBackground. Kind 3 only applies the paper on
                // screen and re-enables typing, leaving the header unchanged.
                note.header.background = paper
                activity.applyPaper(paper)
                if (paper != activity.noteBackground && !activity.viewModel.isEdited()) {
                    activity.viewModel.setEdited(true)
                }
            }
            else -> { // paper picker colour long-clicked
                activity.applyPaper(paper)
                activity.composer.enableTyping()
            }
        }
    }

    private fun onTranscribeFinished(finished: Boolean) {
        // Kind 5 only lets the bottom menu close again. Other kinds drop the offline transcriber
        // and, in auto-record mode, finish the recording.
        when (kind) {
            5 -> activity.bottomMenu.canCloseMenu(true)
            else -> {
                activity.offlineTranscriber = null
                if (activity.isAutoRecordMode) {
                    if (!finished) {
                        // The failure subtext is set before the session ends, so the last
                        // notification can show it.
                        activity.notificationBuilder?.setContentText(activity.getString(R.string.auto_transcribing_failure_noti_subtext))
                    }
                    activity.finishAutoRecord()
                }
            }
        }
    }

    /**
     * Kinds 0 to 5 throw ClassCastException on an argument of the wrong type, while other kinds
     * treat a non-Boolean as an unfinished transcription.
     */
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> onToolbarAction(arg as ActionItem)
            1 -> onToolbarAction(arg as ActionItem)
            2 -> onBackgroundChanged(arg as Paper)
            3 -> onBackgroundChanged(arg as Paper)
            4 -> onToolbarAction(arg as ActionItem)
            5 -> onTranscribeFinished(arg as Boolean)
            else -> onTranscribeFinished(arg as? Boolean ?: false)
        }
    }
}
