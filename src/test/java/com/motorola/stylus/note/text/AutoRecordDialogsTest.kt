package com.motorola.stylus.note.text

import android.Manifest
import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.motorola.stylus.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The auto-record launch (the recording notifications' intent on devices without the pen's
 * modes opens the journal editor): the transcription disclaimer, then the language dialog, then
 * the recording, which the notification's STOP_RECORD broadcast ends.
 */
@RunWith(RobolectricTestRunner::class)
class AutoRecordDialogsTest {
    @Test
    fun disclaimerAndLanguageLeadToARecordingThatTheNotificationStops() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent(app, JournalNoteActivity::class.java).setAction("com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE")
        val controller = Robolectric.buildActivity(JournalNoteActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()

        val disclaimer = ShadowDialog.getLatestDialog() as AlertDialog
        disclaimer.findViewById<Button>(R.id.btn_positive)!!.performClick()
        ShadowLooper.idleMainLooper()
        val language = ShadowDialog.getLatestDialog() as AlertDialog
        language.findViewById<Button>(R.id.continue_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isAutoRecordMode && activity.isRecordingActive)
        assertFalse(activity.recordingFinished)

        app.sendBroadcast(Intent("STOP_RECORD"))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.recordingFinished)
        controller.pause().stop().destroy()
    }
}
