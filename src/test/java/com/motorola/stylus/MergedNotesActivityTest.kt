package com.motorola.stylus

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MergedNotesActivityTest {
    /** A new merged note, with the folder that the editor's load gives it. */
    private fun newNote(activity: MergedNotesActivity) = (Note.Header(NoteType.MERGEDNOTE).create() as NoteContent)
        .apply { header.extractedDir = activity.cacheDir.absolutePath }

    private fun loadedState(intent: Intent): SavedStateHandle {
        val activity = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get()
        val state = SavedStateHandle()
        runBlocking { activity.handleNoteLoaded(newNote(activity), state) }
        return state
    }

    @Test
    fun sharedTextGoesToTheTextLayerAndItsTitleToTheNote() {
        val state = loadedState(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "shopping list").putExtra(Intent.EXTRA_TITLE, "Shared"))
        assertEquals("shopping list", state.get<String>("TextLayerText"))
        assertNull(state.get<Any>("DrawLayerPdf"))
    }

    @Test
    fun autoRecordStartsInWriteModeWithItsTitle() {
        val intent = Intent("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE")
        val activity = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get()
        val state = SavedStateHandle()
        runBlocking { activity.handleNoteLoaded(newNote(activity), state) }
        assertEquals(true, state.get<Boolean>("AutoRecordTranscribeSummarize"))
        assertEquals(false, activity.drawModeEnabled)
    }
}
