package app.note.actions

import com.motorola.stylus.MergedNotesActivity
import host.HostUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Text or pictures shared into a merged note are inserted once its editor has loaded: while they
 * are pending ([AudioRecordingPart.pendingImport]) the note's content stays hidden; this shows it
 * again when the editor is ready.
 */
class PrepareImportTask(private val part: AudioRecordingPart, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Polls every 10 ms until the editor has loaded; the wait ends early only if the coroutine
        // is cancelled.
        while (!part.loaded.get()) {
            delay(10)
        }
        // The flag is cleared before the content is shown, and the view change happens on the main
        // thread.
        part.pendingImport = false
        withContext(Dispatchers.Main) {
            (HostUtils.activityOf(part.page) as MergedNotesActivity).setContentVisible(true)
        }
    }
}
