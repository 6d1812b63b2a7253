package app.notes.data

import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem

/** Finish hook of the database upgrade: the saved note's metadata goes into the database. */
class ConfirmPasswordWatcher(
    private val manager: NoteMetaDataManager,
    private val header: Note.Header,
) : suspend (NoteItem) -> Unit {
    override suspend fun invoke(item: NoteItem) {
        // An upsert inserts the note's row or replaces the one already stored for it.
        manager.upsertNote(header)
    }
}
