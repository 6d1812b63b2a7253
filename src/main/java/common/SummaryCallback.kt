package common

import app.note.actions.AudioRecordingPart
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.text.TextNoteActivity
import host.HostUtils

/**
 * The summary dialog's "add to note": the summary, under [title], goes to the top of the note and
 * into its header; kind 2 in the text editor ([TextNoteActivity]), kind 4 in a merged note's text
 * layer ([AudioRecordingPart]).
 */
class SummaryCallback(private val target: Any, private val kind: Int, private val title: String) :
    (String, Any?) -> Unit {

    override fun invoke(summary: String, source: Any?) {
        // Only kind 4 goes this way; any other kind is treated as the text editor, and the cast
        // below needs a TextNoteActivity.
        if (kind == 4) {
            val part = target as AudioRecordingPart
            val viewModel = (HostUtils.activityOf(part.page) as DrawNoteActivity).getNoteViewModel()
            viewModel.note?.header?.summary = summary
            // Inserted at offset 0 as title, line break, summary, line break: "T\nS\n".
            part.editComposer.insertText(0, "$title\n$summary\n")
            viewModel.setEdited(true)
            return
        }
        val activity = target as TextNoteActivity
        activity.viewModel.note?.header?.summary = summary
        activity.composer.insertText(0, "$title\n$summary\n")
        activity.viewModel.setEdited(true)
    }
}
