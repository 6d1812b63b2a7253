/*
 * Suspending wrapper that exports note content to a file through NoteStorage.
 */
package app.stylus

import com.motorola.stylus.note.NoteContent
import app.stylus.NoteStorage
import java.io.File

suspend fun NoteStorage.saveNoteToFile(note: NoteContent, file: File) {
    exportNoteToFile(note, file)
}
