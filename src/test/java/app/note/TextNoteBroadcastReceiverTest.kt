package app.note

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.text.TextNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The recording notification's stop action: STOP_RECORD ends a running recording of the text
 * editor (its audio leaves the recording state and the recording is marked finished), and is
 * ignored when nothing records.
 */
@RunWith(RobolectricTestRunner::class)
class TextNoteBroadcastReceiverTest {
    @Test
    fun stopRecordEndsTheRunningRecordingOnly() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, TextNoteActivity::class.java).putExtra("extra_note", Note.Header(NoteType.TEXT))
        val activity = Robolectric.buildActivity(TextNoteActivity::class.java, intent).setup().get()
        // Runs the work posted during setup before the receiver is built.
        ShadowLooper.idleMainLooper()
        val receiver = TextNoteBroadcastReceiver(activity, 0)

        // Nothing is recording yet, so STOP_RECORD must leave recordingFinished false.
        receiver.onReceive(context, Intent("STOP_RECORD"))
        assertEquals(false, activity.recordingFinished)

        // Both the activity's flag and its audio's state are set, as they are while a recording is
        // running.
        activity.isRecordingActive = true
        activity.currentAudio.state = 1
        receiver.onReceive(context, Intent("STOP_RECORD"))
        assertTrue(activity.recordingFinished)
    }
}
