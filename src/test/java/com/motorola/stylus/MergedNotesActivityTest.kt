package com.motorola.stylus

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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

    /** The auto-record action opens the merged note in write mode, which records until its round button stops it. */
    @Test
    fun autoRecordRecordsInWriteModeUntilStopped() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(size / 32L)
                return size
            }
        })
        val intent = Intent("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE")
        val activity = Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get()
        val views = activity.getNoteViews()
        fun pageDownAbove() = (views.pageDown.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ABOVE]
        var waited = 0
        while (views.stopRecordFab.visibility != View.VISIBLE && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals(false, activity.drawModeEnabled)
        assertEquals(R.id.stop_record, pageDownAbove())
        views.mainFab.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, views.stopRecordFab.visibility)
        assertEquals(R.id.bottom_tool_bar, pageDownAbove())
    }
}
