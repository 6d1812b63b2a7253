package app.stylus

import com.motorola.stylus.note.NoteItem
import java.io.File

/**
 * The steps a note's save goes through ([NoteSaver]) and the editor's loads and exports: each
 * editor, or [NoteLifecycleHookImpl] for a save outside an editor, fills them.
 */
interface NoteStorage {
    /** Clears what the last save left before the files are written again. */
    suspend fun deleteNote(item: NoteItem)

    /** The files to share, as paths in the note's folder (a List of String), or null. */
    suspend fun archiveNote(item: NoteItem): Any?

    /** Writes the note's own files (pages, pictures) into its folder [file]. */
    suspend fun exportNoteToFile(item: NoteItem, file: File)

    /** Runs once the note is saved and recorded. */
    suspend fun saveNote2(item: NoteItem)

    /** The note's searchable texts (a List of SearchInfo), or null. */
    suspend fun loadNoteContent(item: NoteItem): Any?

    /** Draws the note's thumbnail into [file] and gives its size (a Point). */
    suspend fun importNoteFromFile(item: NoteItem, file: File): Any?
}
