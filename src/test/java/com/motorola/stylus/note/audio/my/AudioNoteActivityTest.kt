package com.motorola.stylus.note.audio.my

import android.Manifest
import android.content.ComponentName
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import org.koin.dsl.module
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioStatus
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.note.text.AudioRecordingForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * This build sets support_v6_p1_note_manager (model's bools_model.xml: an AUDIO note is made and
 * read as a text note, for the text editor); the audio note's own editor runs where it is off, so
 * the notes' context (Koin's, which the note model reads the flag from) answers it off.
 */
fun audioNotesAsAudioNotes(app: Application) {
    val resources = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
        // Only this flag answers false; every other bool is read from the app's resources.
        override fun getBoolean(id: Int) = id != R.bool.support_v6_p1_note_manager && super.getBoolean(id)
    }
    val context = object : ContextWrapper(app) {
        override fun getResources() = resources
    }
    GlobalContext.loadKoinModules(module {
        single<Context> { context }
        single<Application> { app }
    })
}

/**
 * An audio note, opened as the home screen's add menu opens it (kind 5): a recording shows its
 * level and time while it runs, is saved in a WAV file of the note, and the note is listed with
 * the recording's name as its search text. The microphone is Robolectric's AudioRecord shadow,
 * given a loud tone at the pace of 16 kHz mono.
 */
@RunWith(RobolectricTestRunner::class)
class AudioNoteActivityTest {
    @Test
    fun aRecordingShowsItsLevelAndTimeAndIsSavedListedAndFound() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        SettingsPrefs.setBoolean("live_transcription_enabled", false)
        // Runs before the activity is built, so the note model reads the flag as off.
        audioNotesAsAudioNotes(app)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // 16 kHz mono 16-bit audio is 32 bytes per ms, so 3200 bytes sleep 100 ms and the
                // reads keep real-time pace.
                Thread.sleep(size / 32L)
                // Little-endian samples with a low byte of 0 and a high byte of 0x40, each 0x4000
                // (16384), half of full scale.
                for (i in offset until offset + size) data[i] = if (i % 2 == 0) 0 else 0x40
                return size
            }
        })
        val service = Robolectric.buildService(AudioRecordingForegroundService::class.java).create().get()
        // Binding to the recording service yields this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioRecordingForegroundService::class.java), service.onBind(Intent(app, AudioRecordingForegroundService::class.java))
        )
        val intent = Intent(app, AudioNoteActivity::class.java).putExtra("category_id", -99L)
        val controller = Robolectric.buildActivity(AudioNoteActivity::class.java, intent).setup()
        val activity = controller.get()
        waitUntil("the new note") { activity.isNoteLoaded }

        // the round button records; the panel shows the level and the row the time
        activity.findViewById<MutableFab>(R.id.fab).performClick()
        val audio = activity.currentNote.audios.single()
        val list = activity.findViewById<RecyclerView>(R.id.audio_list)
        // The row is found by its item id, which is the audio's createTime.
        fun time() = list.findViewHolderForItemId(audio.createTime)?.itemView?.findViewById<TextView>(R.id.play_duration)?.text.toString()
        var waited = 0
        // Matches a shown time of at least one second: 0:01 to 0:09, 0:10 to 0:59, or whole
        // minutes.
        val recorded = Regex("0:0[1-9]|0:[1-5]\\d|[1-9]\\d*:\\d\\d")
        // At most 100 rounds, each of 200 ms of looper time and 50 ms of real sleep.
        while (!recorded.matches(time()) && waited++ < 100) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue("${audio.duration} ${time()}", recorded.matches(time()))
        // The loud tone scales the level bar above 1.4.
        assertTrue(activity.recordPanel.vFlicker.scaleX > 1.4f)
        // Taken before the second tap, which stops the recording.
        val recorder = activity.audioOperation.recorder!!
        activity.findViewById<MutableFab>(R.id.fab).performClick()
        waitUntil("the recording's end") { recorder.audioStatus == AudioStatus.STATUS_STOPPED }
        // Leaving the editor saves the note.
        controller.pause().stop()

        val note = activity.currentNote
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        waitUntil("the listed note") { repository.getAllHeadersSorted().any { it.uuid == note.header.uuid } }
        val listed = repository.getAllHeadersSorted().single { it.uuid == note.header.uuid }
        assertEquals(NoteType.AUDIO, listed.type)
        // with its thumbnail and share image drawn from the recordings' list
        assertEquals(1, listed.thumbnailWidth)
        assertTrue(listed.shareFiles!!.contains("AudioNoteShareImg.jpg"))
        val bytes = File(NoteFileUtils.getAudioFilePath(note, audio.path)).readBytes()
        // A WAV file starts with "RIFF".
        assertEquals("RIFF", String(bytes, 0, 4))
        // found by the recording's name, as the search matches a note's search text
        assertTrue(listed.searchInfos!!.any { it.matches(audio.getAudioNameFormat(app)) })
    }
}
