package com.motorola.stylus

import com.motorola.stylus.note.checklist.savedHeaders
import com.motorola.stylus.note.text.recordSilence
import android.Manifest
import android.content.Intent
import android.view.View
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.text.composer.EditComposer
import com.motorola.stylus.start.StartHost
import java.util.zip.ZipFile
import android.widget.RelativeLayout
import app.webview.pool.BaseWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MergedNotesActivityTest {
    /** Text shared from another app opens the merged note, whose load inserts it into the page and takes its title. */
    @Test
    fun sharedTextIsInsertedIntoTheNotesPage() {
        // The title and the text come in as separate extras; the test checks that both arrive, the
        // text in the page and the title as the note's title.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TITLE, "Shared")
            .setClassName(RuntimeEnvironment.getApplication(), MergedNotesActivity::class.java.name).putExtra(Intent.EXTRA_TEXT, "shopping list")
        val activity = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get()
        // the web engine's answers (none runs under Robolectric): the page has loaded and is drawn
        val page = activity.findViewById<BaseWebView>(R.id.edit_composer)
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        page.visualStateCallback.onComplete(101L)
        // the page is asked to insert the text (base64 of "shopping list") at the start
        val inserted = { ShadowLog.getLogsForTag("EditTextComposer").any { it.msg.endsWith("EC.insertText('c2hvcHBpbmcgbGlzdA==','0');") } }
        // The insert can come several main-looper turns later. This polls at most 50 rounds, each
        // advancing the looper 100 ms and sleeping 20 ms, before the final assert.
        var waited = 0
        while (!inserted() && waited++ < 50) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(inserted())
        assertEquals("Shared", activity.getNoteTitle())
    }

    /** The auto-record action opens the merged note in write mode, which records until its round button stops it. */
    @Test
    fun autoRecordRecordsInWriteModeUntilStopped() {
        val app = RuntimeEnvironment.getApplication()
        // Both are granted up front so that starting the recording does not wait on a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        recordSilence()
        val intent = Intent("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE")
        val activity = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get()
        val views = activity.getNoteViews()
        // The page-down button sits above whatever holds the bottom: the stop button while
        // recording, the tool bar after.
        fun pageDownAbove() = (views.pageDown.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ABOVE]
        var waited = 0
        // Recording shows its stop button only after some looper turns. This waits up to 100
        // rounds of 100 ms looper time.
        while (views.stopRecordFab.visibility != View.VISIBLE && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // Auto record opens in write mode, never in draw mode.
        assertEquals(false, activity.drawModeEnabled)
        assertEquals(R.id.stop_record, pageDownAbove())
        // The round main button stops the recording; stopRecordFab is only checked for going away.
        views.mainFab.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, views.stopRecordFab.visibility)
        assertEquals(R.id.bottom_tool_bar, pageDownAbove())
    }

    /** A note added with the Notes tab's add button and typed in (write mode) has a picture of its page from its first save. */
    @Test
    fun aNewNotesFirstSaveHasAThumbnailOfItsPage() {
        val home = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity
        home.findViewById<View>(R.id.tab_notes).performClick()
        StartHost.settle()
        home.currentFragment.requireView().findViewById<View>(R.id.fab).performClick()
        val controller = Robolectric.buildActivity(MergedNotesActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val activity = controller.get()
        val page = activity.findViewById<EditComposer>(R.id.edit_composer)
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        page.visualStateCallback.onComplete(101L)
        activity.setDrawModeEnabled(false) // as the toolbar's write item
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The arguments are the plain text, the HTML, the ops JSON, then 0 and 8, spanning the 8
        // characters of "Buy milk".
        page.EditorJavaScriptInterface().onTextChanged("Buy milk", "<p>Buy milk</p>", "{\"ops\":[{\"insert\":\"Buy milk\\n\"}]}", 0, 8)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Pausing and stopping the activity is what saves the note, and so writes the thumbnail.
        controller.pause().stop()
        savedHeaders()
        // The note file is a zip whose thumbnail.png entry must be non-empty.
        assertTrue(ZipFile(activity.note.header.realPath!!).use { it.getEntry("thumbnail.png").size } > 0)
    }
}
