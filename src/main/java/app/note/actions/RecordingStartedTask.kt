package app.note.actions

import kotlinx.coroutines.CoroutineScope

/**
 * Runs once a recording in the merged note's text layer has begun: the editor's cursor goes back
 * to the recorder block, which brings it into view; the live transcript is written from there.
 */
class RecordingStartedTask(private val part: AudioRecordingPart, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // lineIndex is read when the task runs, not when it was launched.
        part.editComposer.moveCursorTo(part.lineIndex)
    }
}
