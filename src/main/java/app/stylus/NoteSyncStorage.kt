package app.stylus

import android.graphics.Point
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem
import java.io.File

/**
 * The save steps of [NoteStorage] as the note's view model and each of its layers take them, and
 * the note's load from its header: a layer that has no part in a step leaves it as it is here.
 */
interface NoteSyncStorage : NoteStorage {
    /**
     * Each default does nothing, so a layer overrides only the steps it takes part in.
     */
    override suspend fun deleteNote(item: NoteItem) {}

    override suspend fun archiveNote(item: NoteItem): Any? = null

    override suspend fun exportNoteToFile(item: NoteItem, file: File) {}

    override suspend fun saveNote2(item: NoteItem) {}

    override suspend fun loadNoteContent(item: NoteItem): Any? = null

    /**
     * The default thumbnail size is an empty Point, 0 by 0.
     */
    override suspend fun importNoteFromFile(item: NoteItem, file: File): Any? = Point()

    /** Loads the note of [header]; [state] holds what the editor kept across a recreation. */
    suspend fun loadNoteForHeader(header: Note.Header, state: SavedStateHandle) {}

    /** Shows the loaded [item]; [state] holds what the editor kept across a recreation. */
    suspend fun queryNote(item: NoteItem, state: SavedStateHandle) {}
}
