package textnote

import com.motorola.stylus.note.text.TextNoteActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once a recording of the text editor has begun: the editor's cursor goes back to the
 * recorder block, which brings it into view; the live transcript is written from there.
 */
class RecordingStartedTask(private val activity: TextNoteActivity, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // cursorIndex is read when the task runs, not when the task was made.
        activity.composer.moveCursorTo(activity.cursorIndex)
    }
}
