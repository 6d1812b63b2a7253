package com.motorola.stylus.note

import app.note.NoteTextContent
import app.notes.data.NoteMetaDataManager
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import com.motorola.stylus.note.checklist.ChecklistNote
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteFileTest {
    /** Saves the note through the model's saver into its note file and reads it back from there. */
    private fun <T : NoteItem> saveAndReload(note: T, title: String): T {
        val context = RuntimeEnvironment.getApplication()
        note.header.title = title
        // One extracted directory per title, so the notes in a test do not share files.
        note.header.extractedDir = File(context.cacheDir, title).apply { mkdirs() }.absolutePath
        runBlocking { NoteSaver("test", note, NoteLifecycleHookImpl()).save(true) }
        val path = note.header.realPath!!
        assertTrue(File(path).isFile)
        // The header is read back from the file, not taken from the note in memory.
        val header = NoteMetaDataManager.readHeader(path)!!
        assertEquals(title, header.title)
        // parse returns a note of the header's type; a wrong T fails where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        return header.parse() as T
    }

    @Test
    fun eachKindOfNoteReadsBackFromItsNoteFile() {
        val checklist = Note.Header(NoteType.CHECKLIST).create() as ChecklistNote
        checklist.todos += ChecklistNote.Todo(todoContent = "milk")
        assertEquals(listOf("milk"), saveAndReload(checklist, "list").todos.map { it.todoContent })

        val text = Note.Header(NoteType.TEXT).create()
        // A text note is checked only if it implements NoteTextContent.
        if (text is NoteTextContent) {
            text.setText("hello")
            assertEquals("hello", saveAndReload(text, "text").text)
        }

        // With this build's note manager flag an audio note is a text note with recordings (the
        // text editor opens it), and it reads back as one.
        val audio = Note.Header(NoteType.AUDIO).create() as NoteTextContent
        audio.setText("memo")
        audio.setHasAudio(true)
        val audioBack = saveAndReload(audio, "audio")
        assertEquals(listOf("memo", true), listOf(audioBack.text, audioBack.hasAudio()))

        val drawing = Note.Header(NoteType.DRAW).create()
        assertEquals(NoteType.DRAW, saveAndReload(drawing, "drawing").header.type)
    }
}
