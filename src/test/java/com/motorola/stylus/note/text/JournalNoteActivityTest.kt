package com.motorola.stylus.note.text

import app.note.ActionLambda
import app.note.NoteTextContent
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A journal note: the home screen's journal tab adds one in the journal editor, which saves the
 * typed text as a journal note (the page's text change is reported as the page would, since the
 * WebView runs no script under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class JournalNoteActivityTest {
    @Test
    fun journalTabAddsAJournalNoteWithTheTypedText() {
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        home.fragments[1].fabView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(JournalNoteActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(JournalNoteActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        activity.composer.EditorJavaScriptInterface()
            .onTextChanged("Dear diary", "<p>Dear diary</p>", "{\"ops\":[{\"insert\":\"Dear diary\\n\"}]}", 1, 0)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()

        val note = activity.currentNote as NoteTextContent
        assertEquals(NoteType.JOURNALNOTE, note.header.type)
        val dataFile = File(note.header.extractedDir, note.header.dataFile)
        var waited = 0
        while (!dataFile.exists() && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(dataFile.readText().contains("Dear diary"))
    }
}
