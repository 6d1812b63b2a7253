package com.motorola.stylus.note.text

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.note.NoteTextContent
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A text note typed and saved (with this build's note-manager flag a text note with audio, header
 * type AUDIO, opens in this editor): the editor page reports the typed text (the WebView runs no script
 * under Robolectric, so the page's App.onTextChanged call is made as the page would), and leaving
 * the editor saves the note with that text and its preview.
 */
@RunWith(RobolectricTestRunner::class)
class TextNoteActivityTest {
    @Test
    fun typedTextIsSavedWithTheNote() {
        val context = RuntimeEnvironment.getApplication()
        val header = Note.Header(NoteType.AUDIO)
        val intent = Intent(context, TextNoteActivity::class.java).putExtra("extra_note", header)
        val controller = Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        // the page's reply once the note's content is set in it
        app.note.ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)

        activity.composer.EditorJavaScriptInterface()
            .onTextChanged("Buy milk", "<p>Buy milk</p>", "{\"ops\":[{\"insert\":\"Buy milk\\n\"}]}", 0, 8)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()
        ShadowLooper.idleMainLooper()

        val note = activity.currentNote as NoteTextContent
        assertEquals("Buy milk", note.text)
        val dataFile = File(note.header.extractedDir, note.header.dataFile)
        // the save asks the page for its pictures and recordings first (no reply here: each ask
        // times out after 2 s) and runs off the main thread
        var waited = 0
        while (!dataFile.exists() && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(dataFile.readText().contains("Buy milk"))
    }
}
