package com.motorola.stylus.note

import app.note.NoteTextContent
import app.notes.data.NoteMetaDataManager
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import com.motorola.stylus.note.audio.AudioNote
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
        note.header.extractedDir = File(context.cacheDir, title).apply { mkdirs() }.absolutePath
        runBlocking { NoteSaver("test", note, NoteLifecycleHookImpl()).save(true) }
        val path = note.header.realPath!!
        assertTrue(File(path).isFile)
        val header = NoteMetaDataManager.readHeader(path)!!
        assertEquals(title, header.title)
        @Suppress("UNCHECKED_CAST")
        return header.parse() as T
    }

    @Test
    fun eachKindOfNoteReadsBackFromItsNoteFile() {
        val checklist = Note.Header(NoteType.CHECKLIST).create() as ChecklistNote
        checklist.todos += ChecklistNote.Todo(todoContent = "milk")
        assertEquals(listOf("milk"), saveAndReload(checklist, "list").todos.map { it.todoContent })

        val text = Note.Header(NoteType.TEXT).create()
        if (text is NoteTextContent) {
            text.setText("hello")
            assertEquals("hello", saveAndReload(text, "text").text)
        }

        // With the note manager flag a new AUDIO header creates a text note; the audio editor's
        // note (and every stored AUDIO note) is an AudioNote.
        val audio = AudioNote().also { it.header = Note.Header(NoteType.AUDIO) }
        audio.audios += AudioNote.Audio(path = "a.m4a", duration = 1500, translation = "hi")
        val audioBack = saveAndReload(audio, "audio").audios.single()
        assertEquals(listOf("a.m4a", 1500L, "hi"), listOf(audioBack.path, audioBack.duration, audioBack.translation))

        val drawing = Note.Header(NoteType.DRAW).create()
        assertEquals(NoteType.DRAW, saveAndReload(drawing, "drawing").header.type)
    }
}
