/*
 * Drives the auto-record launch end to end under Robolectric. A silent fake microphone feeds the
 * recorder, and the foreground service is built by hand and registered so that the activity's bind
 * reaches it. The two dialogs are then clicked through, and the test checks that the recording
 * starts and then stops into a WAV file. The source and the bind mapping are set before the
 * activity is set up, and the service learns of the recording only once the recorded start intent
 * is replayed into it.
 */
package com.motorola.stylus.note.text

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.audio.AudioStatus
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteFileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The microphone: Robolectric's AudioRecord shadow, silence at the pace of 16 kHz mono. */
fun recordSilence() {
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            // Sleeps size/32 ms, because 16,000 two-byte samples a second is 32 bytes per
            // millisecond: a 3,200-byte read takes 100 ms. It returns size without writing into
            // data, so each read reports a full buffer.
            Thread.sleep(size / 32L)
            return size
        }
    })
}

/**
 * The auto-record launch (the recording notifications' intent on devices without the pen's
 * modes opens the journal editor): the transcription disclaimer, then the language dialog, then
 * the recording, which the stop action of the service's notification ends into a WAV file.
 */
@RunWith(RobolectricTestRunner::class)
class AutoRecordDialogsTest {
    @Test
    fun disclaimerAndLanguageLeadToARecordingThatTheNotificationStops() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        recordSilence()
        val service = Robolectric.buildService(AudioRecordingForegroundService::class.java).create().get()
        // Any bind to this component now receives this instance's binder, so the activity and the
        // test share one service object.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioRecordingForegroundService::class.java), service.binder)
        val intent = Intent(app, JournalNoteActivity::class.java).setAction("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE")
        val controller = Robolectric.buildActivity(JournalNoteActivity::class.java, intent).setup()
        // Runs the work queued during setup, which puts up the first dialog.
        ShadowLooper.idleMainLooper()
        val activity = controller.get()

        // The cast fails the test if the newest dialog is not an AlertDialog.
        val disclaimer = ShadowDialog.getLatestDialog() as AlertDialog
        disclaimer.findViewById<Button>(R.id.btn_positive)!!.performClick()
        ShadowLooper.idleMainLooper()
        val language = ShadowDialog.getLatestDialog() as AlertDialog
        language.findViewById<Button>(R.id.continue_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        // After the language dialog, the activity is in auto-record mode and recording, and not
        // yet finished.
        assertTrue(activity.isAutoRecordMode && activity.isRecordingActive)
        assertFalse(activity.recordingFinished)
        // the platform hands the service the recorder's intent, on bind and as its foreground start
        val start = shadowOf(app).nextStartedService
        service.onBind(start)
        service.onStartCommand(start, 0, 1)
        val recorder = activity.audioRecorder.recorder
        var waited = 0
        // Polls at most 200 times at 10 ms, about 2 s, for the recorder to report STATUS_STARTED.
        // A timeout is not an error here, and waited carries over into the later loop.
        while (recorder.audioStatus != AudioStatus.STATUS_STARTED && waited++ < 200) Thread.sleep(10)
        val wav = File(NoteFileUtils.getAudioFilePath(activity.currentNote, activity.currentAudio.path))

        // single() fails unless the notification has exactly one action; sending its PendingIntent
        // is the stop.
        shadowOf(service).lastForegroundNotification.actions.single().actionIntent.send()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.recordingFinished)
        // Shares the counter with the first wait: if that one used 50 steps, this one has at most
        // 350 left before the cap of 400.
        while (recorder.audioStatus != AudioStatus.STATUS_STOPPED && waited++ < 400) Thread.sleep(10)
        val bytes = wav.readBytes()
        // A WAV file holds RIFF at offset 0 and WAVE at offset 8.
        assertEquals("RIFF WAVE", String(bytes, 0, 4) + " " + String(bytes, 8, 4))
        controller.pause().stop().destroy()
    }
}
