/*
 * Suspending wrapper that deletes the given note content through NoteStorage.
 */
package app.stylus

import com.motorola.stylus.note.NoteContent
import app.stylus.NoteStorage

suspend fun NoteStorage.deleteNoteJob(note: NoteContent) {
    deleteNote(note)
}
