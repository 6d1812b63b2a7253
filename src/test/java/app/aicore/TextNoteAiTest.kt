package app.aicore

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.note.ActionLambda
import app.note.NoteTextContent
import app.settings2.SettingsPrefs
import com.motorola.aicore.standin.AiCoreHost
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback
import com.motorola.aiservices.standin.AiServicesHost
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.photo.OcrActivity
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.note.text.composer.EditTextComposer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The text note's AI jobs from where the editor shows them, against the AI service stand-ins. The
 * WebView runs no script under Robolectric: the page's answers are given as the page would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextNoteAiTest {
    /**
     * The Robolectric application, used for intents, the account manager and binding the caption
     * model.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The page-finished and visual-state calls are made by hand because Robolectric's WebView
     * never fires them. The main looper is drained after setup and after ActionLambda, so queued
     * UI work has run before the test acts.
     */
    private fun openTextNote(): TextNoteActivity {
        val intent = Intent(context, TextNoteActivity::class.java).putExtra("extra_note", Note.Header(NoteType.AUDIO))
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // the editor page has loaded and drawn
        activity.composer.webViewClient.onPageFinished(activity.composer, activity.composer.url)
        activity.composer.visualStateCallback.onComplete(101L)
        ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Returns quietly when time runs out. The caller's next assertion is what reports a stall.
     */
    private fun waitFor(done: () -> Boolean, step: () -> Unit = {}) {
        var waited = 0
        while (!done() && waited++ < 300) {
            step()
            AiServicesHost.idle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Adds an account with an auth token, marks it signed in and accepts the disclaimer, so the
     * summary tool is offered. The test then summarizes two texts in turn, and the token must not
     * appear in any log line.
     */
    @Test
    fun theSummaryButtonShowsEachTextsOwnSummary() {
        AiCoreHost.install()
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        val account = Account("reader@example.com", "com.motorola.account")
        AccountManager.get(context).addAccountExplicitly(account, "pw", null)
        AccountManager.get(context).setAuthToken(account, "com.motorola.stylus", "ticket-4711")
        SettingsPrefs.setBoolean("moto_account_signed_in", true)
        SettingsPrefs.setBoolean("transcription_disclaimer_accepted", true)
        val activity = openTextNote()

        // the bottom bar shows the summary item (summarization is available) and it is tapped
        val bar = activity.findViewById<ViewGroup>(R.id.bottom_tool_bar).getChildAt(0) as RecyclerView
        // Measuring and laying out the bar at 2000 by 200 px makes the RecyclerView bind its
        // items. Without that, findViewHolderForAdapterPosition would return null.
        bar.measure(0, 0)
        bar.layout(0, 0, 2000, 200)
        // Taps the summary item, gives the page's answer through the last evaluateJavascript
        // callback, and waits until the latest dialog's summary text is filled.
        fun summarize(text: String): String {
            bar.findViewHolderForAdapterPosition(activity.bottomToolBar.items.indexOf(activity.summarizeItem))!!
                .itemView.performClick()
            ShadowLooper.idleMainLooper()
            // the page answers getTextExcludingSummary with the note's text
            shadowOf(activity.composer as WebView).lastEvaluatedJavascriptCallback.onReceiveValue(text)
            val summary = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.summarizeTextView)
            waitFor({ summary.text.isNotEmpty() })
            return summary.text.toString()
        }

        assertEquals(
            "The garden tomatoes need water before noon.",
            summarize(
                "The garden needs water every morning. Tomatoes grow fast in the garden. " +
                    "We bought a new hose on Monday. The garden tomatoes need water before noon."
            )
        )
        // the summary is added to the note, and then another text is summarized
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.addToNoteBtnLayout).performClick()
        // The second text shares no sentence with the first, so a dialog still showing the first
        // summary would fail this check.
        assertEquals(
            "The late train reached the station at nine.",
            summarize(
                "The train leaves the station at eight. Our train was late again on Friday. " +
                    "Buses run every hour downtown. The late train reached the station at nine."
            )
        )
        // the account's ticket was fetched for the summaries but is kept out of the log
        assertFalse(ShadowLog.getLogs().any { it.msg.contains("ticket-4711") })
    }

    /**
     * Saves a 40 by 20 blue PNG as p.png among the note's files. It is then clicked through the
     * page's JavaScript interface, as the editor's script would, and its caption should reach the
     * page.
     */
    @Test
    fun aTappedPicturesCaptionGoesIntoTheNote() {
        AiServicesHost.install()
        SettingsPrefs.setBoolean("image_captioning_enabled", true)
        val activity = openTextNote()
        val header = (activity.currentNote as NoteTextContent).header
        // The picture goes under the note's own path so that the click's URL, which ends in p.png,
        // refers to this file.
        File(NoteFileUtils.resolvePath(header, "p.png")).outputStream().use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        activity.composer.EditorJavaScriptInterface()
            .onImageClicked("https://com.motorola.stylus.composer/assets/editor/js_read_image_file/p.png")
        waitFor({ ShadowDialog.getLatestDialog() != null })
        val page = shadowOf(activity.composer as WebView)
        // the caption icon does nothing until the picture has loaded
        waitFor({ page.lastEvaluatedJavascript.orEmpty().contains("insertCaptionForImage") }) {
            // Clicked on every polling round, not once, because a click made before the picture
            // has loaded is ignored.
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.captionIcon).performClick()
        }

        // The caption travels base64-encoded, so comparing the whole script string checks both the
        // image name and the caption. The blue 40 by 20 bitmap gets the same caption in the next
        // test.
        assertEquals(
            "javascript:EC.insertCaptionForImage('p.png','" +
                EditTextComposer.base64Encode("A mostly blue landscape picture") + "');",
            page.lastEvaluatedJavascript
        )
    }

    @Test
    fun twoPicturesCaptionedAtOnceEachGetTheirOwnCaptionAndKeywords() {
        AiServicesHost.install()
        val results = mutableListOf<Pair<String?, List<String>?>>()
        val model = ImageCaptionModel(context)
        model.bindToService(object : ImageCaptionCallback {
            override fun onBindResult(aIConnectionState: AIConnectionState) {}
            override fun onImageCaptionError(errorInfo: ErrorInfo?) {}
            override fun onImageCaptionResult(str: String?, list: List<String>?) { results += str to list }
        })
        AiServicesHost.idle()

        model.applyImageCaption(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        model.applyImageCaption(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        AiServicesHost.idle()

        assertEquals(
            listOf(
                "A mostly blue landscape picture" to listOf("blue", "landscape", "picture"),
                "A mostly red portrait picture" to listOf("red", "portrait", "picture")
            ),
            results
        )
    }

    /**
     * Draws "HELLO 42" as 40 px text with the default paint color on a white 300 by 80 PNG in the
     * cache. It then picks that photo through the OCR tool, runs the OCR screen and checks that
     * the recognized text is inserted at the cursor.
     */
    @Test
    fun theOcrToolPutsAPhotosTextIntoTheNote() {
        AiServicesHost.install()
        val activity = openTextNote()
        val photo = File(context.cacheDir, "page.png")
        photo.outputStream().use {
            Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                Canvas(this).drawText("HELLO 42", 12f, 56f, Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 40f })
            }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        // the bottom bar's OCR tool (text recognition is ready) picks the photo
        val bar = activity.findViewById<ViewGroup>(R.id.bottom_tool_bar).getChildAt(0) as RecyclerView
        bar.measure(0, 0)
        bar.layout(0, 0, 2000, 200)
        bar.findViewHolderForAdapterPosition(activity.bottomToolBar.items.indexOf(activity.ocrItem))!!
            .itemView.performClick()
        // The editor first starts a picker. Its result is given by hand as the photo's file URI,
        // which leads the editor to start the OCR screen next.
        val note = shadowOf(activity)
        note.receiveResult(note.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // the OCR screen reads the photo through the stand-in, and its close button hands the text back
        val ocrIntent = note.nextStartedActivityForResult.intent
        // The OCR activity is built separately because Robolectric records started activities
        // without launching them.
        val ocr = Robolectric.buildActivity(OcrActivity::class.java, ocrIntent).setup().get()
        waitFor({ ocr.recognizedText.isNotEmpty() })
        ocr.findViewById<android.view.View>(R.id.ocr_close).performClick()
        // Hands the OCR screen's result code and data back to the editor as that activity's
        // result.
        note.receiveResult(ocrIntent, shadowOf(ocr).resultCode, shadowOf(ocr).resultIntent)
        ShadowLooper.idleMainLooper()

        // Expects the text base64-encoded together with the editor's current cursorIndex, so the
        // check fails if either the text or its position differs.
        assertEquals(
            "javascript:EC.insertText('" + EditTextComposer.base64Encode("HELLO 42") + "','" + activity.cursorIndex + "');",
            shadowOf(activity.composer as WebView).lastEvaluatedJavascript
        )
    }

    @Test
    fun transcribingWithTheModelNotDownloadedOffersTheDownload() {
        AiServicesHost.install()
        val activity = openTextNote()

        // the page's audio player asks for a transcript; the stand-in has no transcription model
        activity.composer.EditorJavaScriptInterface().onAudioTranscriptionClicked("a1")
        waitFor({ ShadowDialog.getLatestDialog() != null })
        val dialog = ShadowDialog.getLatestDialog()
        // The expected message is built from the same string resources the app formats, so the
        // check does not depend on the wording of any locale.
        assertEquals(
            activity.getString(R.string.ai_download_summary, activity.getString(R.string.ai_live_audio_model)),
            dialog.findViewById<TextView>(R.id.tv_msg).text.toString()
        )
        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        AiServicesHost.idle()

        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.ai_download_message), ShadowToast.getTextOfLatestToast())
    }
}
