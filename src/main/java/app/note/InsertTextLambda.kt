/*
 * Runs a text-based action on the activity: kind 0 transcribes audio with the given text, and any
 * other kind deletes the composer image for that text.
 */
package app.note

import com.motorola.stylus.note.text.TextNoteActivity

class InsertTextLambda(
    private val activity: TextNoteActivity,
    private val text: String,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> activity.transcribeAudio(text)
            else -> activity.composer.deleteImage(text)
        }
    }
}
