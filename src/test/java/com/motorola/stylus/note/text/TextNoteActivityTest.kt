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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import android.webkit.ValueCallback
import android.webkit.WebView
import java.io.File

/** Robolectric's WebView shadow keeps the last script only; this one keeps each script the app hands the page. */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        // Calling super keeps the shadow's own record, so lastEvaluatedJavascript still works with
        // this shadow.
        super.evaluateJavascript(script, callback)
    }
}

/**
 * A text note typed and saved (with this build's note-manager flag a text note with audio, header
 * type AUDIO, opens in this editor): the editor page reports the typed text (the WebView runs no script
 * under Robolectric, so the page's App.onTextChanged call is made as the page would), and leaving
 * the editor saves the note with that text and its preview; reopened, the note's table and picture
 * are handed back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class TextNoteActivityTest {
    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun typedTextIsSavedWithTheNoteAndItsTableAndPictureComeBack() {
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
            .onTextChanged("Buy milk", "<p>Buy milk</p>", DELTA, 0, 8)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()
        // Lets the save begin before the file is polled.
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

        // reopened, the page is asked to show the note as it was: its text, table and picture
        val reopened = Robolectric.buildActivity(TextNoteActivity::class.java, Intent(context, TextNoteActivity::class.java).putExtra("extra_note", note.header)).setup().get()
        val page = reopened.composer
        // These report the drawn page and the finished load, which Robolectric never does itself.
        // Without them no script reaches the page.
        page.visualStateCallback.onComplete(101L)
        (page.webViewClient as app.note.actions.ComposerWebViewClient).onPageFinished(page, page.url)
        val scripts = Shadow.extract<ScriptRecordingWebView>(page).scripts
        waited = 0
        // The content is sent off the main thread, so poll for it the same way as for the file.
        while (scripts.none { it.contains("setContentDelta") } && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // single() also fails if the content is sent more than once.
        val shown = scripts.single { it.contains("setContentDelta") }
        // The shown script must carry DELTA's table row and picture, not just the text. It doubles
        // as the failure message.
        assertTrue(shown, listOf("Buy milk", "\"table\":\"row-1\"", "\"image\":", "cat.png").all { shown.contains(it) })
    }

    @Test
    fun savingKeepsAPictureWhenThePageDoesNotListItsPictures() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, TextNoteActivity::class.java).putExtra("extra_note", Note.Header(NoteType.AUDIO))
        val controller = Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        app.note.ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        val note = activity.currentNote as NoteTextContent
        // a picture the note shows, tracked by the editor as an inserted one is
        val picture = File(note.header.extractedDir!!, "cat.png").apply { parentFile!!.mkdirs(); writeText("png") }
        // Tracked like an inserted picture, so the check below shows that the save keeps it
        // without the page's list.
        activity.composer.imagePaths.add("cat.png")
        activity.composer.EditorJavaScriptInterface()
            .onTextChanged("Buy milk", "<p>Buy milk</p>", DELTA, 0, 8)
        ShadowLooper.idleMainLooper()
        controller.pause().stop()

        // the page does not answer the save's ask for its pictures, so it ends after the 2 s wait
        val dataFile = File(note.header.extractedDir, note.header.dataFile)
        var waited = 0
        while (!dataFile.exists() && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(dataFile.exists())
        // The save must not delete a tracked picture when it has no list from the page.
        assertTrue(picture.exists())
    }

    /**
     * The picture name cat.png is what the reopen check looks for.
     */
    private companion object {
        // as the page's delta() writes a paragraph, a table of two rows and a picture
        const val DELTA = "{\"ops\":[{\"insert\":\"Buy milk\\n\"},{\"insert\":\"eggs\"},{\"insert\":\"\\n\",\"attributes\":{\"table\":\"row-0\"}}," +
            "{\"insert\":\"6\"},{\"insert\":\"\\n\",\"attributes\":{\"table\":\"row-1\"}}," +
            "{\"insert\":{\"image\":\"js_read_image_file/cat.png\"}},{\"insert\":\"\\n\"}]}"
    }
}
