/*
 * Loads a checklist header and turns it into a note. It either builds a new header or extracts the
 * stored valid one, then parses the result into a ChecklistNote on the IO dispatcher. The note is
 * stored on the loader and handed to the callback.
 */
package app.checklist

import app.ai.helper.CoroutineBuilders
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChecklistHeaderLoader(private val store: ChecklistNoteLoader,
                            private val callback: (ChecklistNote) -> Unit) {

    suspend fun load() {
        val initHeader = store.initHeader.takeIf { NoteFileUtils.isValidHeader(it) }
        val header = if (initHeader == null) {
            // No usable header: start a new checklist with its own extraction directory
            Note.Header(NoteType.CHECKLIST).also {
                val dir = NoteFileUtils.getExtractDir(it, store.cacheDir)
                CoroutineBuilders.prepareDirectory(dir, true)
                it.extractedDir = dir.absolutePath
            }
        } else {
            withContext(Dispatchers.IO) { ExtractDirCoroutine(initHeader, store, null).invokeSuspend(Unit) as Note.Header? }
        }
        // If extraction yields null, parsing uses a bare checklist header whose extraction
        // directory is never set here.
        val note = header ?: Note.Header(NoteType.CHECKLIST)
        store.note = withContext(Dispatchers.IO) { NoteParseCoroutine(note, null).invokeSuspend(Unit) as ChecklistNote }
        // The note is stored before the callback runs, so the callback can also read store.note.
        callback.invoke(store.note!!)
    }
}
