package common

import com.motorola.stylus.note.text.TextNoteActivity

/**
 * The summary dialog's "add to note" for the text editor (kind 2): the summary, under [title],
 * goes to the top of the note and into its header.
 */
class SummaryCallback(private val activity: TextNoteActivity, private val kind: Int, private val title: String) :
    (String, Any?) -> Unit {

    override fun invoke(summary: String, source: Any?) {
        activity.viewModel.note?.header?.summary = summary
        activity.composer.insertText(0, "$title\n$summary\n")
        activity.viewModel.setEdited(true)
    }
}
