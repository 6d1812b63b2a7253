package com.motorola.stylus.note.text

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import app.audio.AudioRecorder
import app.audio.AudioStatus
import app.audio.WavHeaderWriter
import app.audio.ops.AudioOperation
import app.audio.ops.AudioOperationListener
import app.audio.ops.RecordCompleteCallback
import app.note.ActionLambda
import app.settings2.SettingsPrefs
import app.note.NoteTextContent
import app.note.actions.ComposerWebViewClient
import com.motorola.stylus.R
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.audio.my.MutableFab
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.start.StartHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * An audio note recorded, saved, listed, opened again and played. This build records audio in text
 * notes (the flag audio_in_text_note) and nothing makes an AUDIO note (home's NoteManagerTask kind 5
 * is not used): the journal editor, which the home screen's journal tab opens, records into a WAV
 * file next to the note with its audio tool. The microphone is the device's: Robolectric's AudioRecord shadow
 * stands in (silence, at the pace of 16 kHz mono), and the recording service is bound as the
 * platform would bind it.
 */
@RunWith(RobolectricTestRunner::class)
class AudioNoteRecordingTest {
    @Test
    fun recordingIsSavedAsAWavFileOfTheNote() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // live transcription off, as this build ships it (another test's settings page may have set it)
        SettingsPrefs.setBoolean("live_transcription_enabled", false)
        recordSilence()
        val service = Robolectric.buildService(AudioRecordingForegroundService::class.java).create().get()
        val serviceIntent = Intent(app, AudioRecordingForegroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioRecordingForegroundService::class.java), service.onBind(serviceIntent)
        )
        // the journal tab's add button (as JournalNoteActivityTest follows it)
        val intent = Intent(app, JournalNoteActivity::class.java)
        val controller = Robolectric.buildActivity(JournalNoteActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        // the WebView runs no script under Robolectric: the test reports the page loaded and
        // answers for it (the content set, the text change, the lists of pictures and recordings)
        val composer = activity.composer
        composer.visualStateCallback.onComplete(101L)
        (composer.webViewClient as ComposerWebViewClient).onPageFinished(composer, composer.url)
        ActionLambda(activity, 9).invoke()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        // the audio tool of the bottom bar starts the recording, the round button stops it
        assertTrue(activity.bottomToolBar.items.contains(activity.audioNoteItem))
        activity.audioNoteItem.onItemClicked(false)
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        // the service's reading starts on a thread of its own: a stop before it leaves no audio
        var waited = 0
        while (activity.audioRecorder.recorder.audioStatus != AudioStatus.STATUS_STARTED && waited++ < 200) Thread.sleep(10)
        val name = activity.currentAudio.path!!
        activity.findViewById<MutableFab>(R.id.fab).performClick()
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        // the reading thread writes the WAV file and hands its last buffers to the page (whose
        // scripts would take the place of the save's in the WebView shadow, which keeps the last)
        while (activity.audioRecorder.recorder.audioStatus != AudioStatus.STATUS_STOPPED && waited++ < 400) Thread.sleep(10)
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        // the recording's player goes into the page, which reports the changed note
        assertTrue(composer.audioPaths.contains(name))
        composer.EditorJavaScriptInterface().onTextChanged(
            "", "<audio-player-element src=\"js_read_audio_file/$name\"></audio-player-element>",
            "{\"ops\":[{\"insert\":{\"audioPlayer\":{\"url\":\"js_read_audio_file/$name\"}}}]}", 1, 0
        )
        ShadowLooper.idleMainLooper()
        controller.pause().stop()

        val note = activity.currentNote as NoteTextContent
        val wav = File(NoteFileUtils.getAudioFilePath(note, name))
        val dataFile = File(note.header.extractedDir, note.header.dataFile)
        var answered: Any? = null
        waited = 0
        // the WAV file is written once the recorder's reading thread has ended
        while ((activity.audioRecorder.recorder.audioStatus != AudioStatus.STATUS_STOPPED || !dataFile.exists()) && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val reply = shadowOf(composer).lastEvaluatedJavascriptCallback
            if (reply != null && reply !== answered) {
                answered = reply
                val script = shadowOf(composer).lastEvaluatedJavascript
                reply.onReceiveValue(if (script.contains("getAudios")) "[\"$name\"]" else "[]")
            }
            Thread.sleep(20)
        }
        val bytes = wav.readBytes()
        assertEquals("RIFF WAVE", String(bytes, 0, 4) + " " + String(bytes, 8, 4))
        assertTrue(bytes.size > 44)
        assertTrue(dataFile.readText().contains("\"hasAud\":true"))
        // the home screen's journal tab lists it (a new note of the add button is uncategorised)
        // with the recording's mark, and a tap opens it again
        val home = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity
        home.viewPager.currentItem = 1
        (home.currentFragment as JournalFragment).noteManagerMenuHelper.uncategorizedItem.itemView.performClick()
        waitUntil("the journal tab's list") { home.currentFragment.noteHeaders.any { it.uuid == note.header.uuid } }
        val list = home.currentFragment.noteRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.attachment_icon).visibility)
        item.performClick()
        val reopened = Robolectric.buildActivity(JournalNoteActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        while (!reopened.isNoteLoaded && waited++ < 200) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue((reopened.currentNote as NoteTextContent).hasAudio())
        // the page's player plays it through the editor's web client
        val page = reopened.composer
        val played = (page.webViewClient as ComposerWebViewClient).shouldInterceptRequest(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://com.motorola.stylus.composer/assets/editor/js_read_audio_file/$name")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })!!
        assertEquals(bytes.size, played.data.readBytes().size)
    }

    @Test
    fun aFailedWriteStillEndsTheRecording() {
        val output = File(RuntimeEnvironment.getApplication().filesDir, "failed_write/rec.wav")
        // a full disk: every write to the output file fails
        val recorder = recordAShortRead(output) { Files.createSymbolicLink(output.toPath(), Paths.get("/dev/full")) }
        assertEquals(AudioStatus.STATUS_STOPPED, recorder.audioStatus)
    }

    @Test
    fun aShortReadAddsOnlyTheBytesRead() {
        val output = File(RuntimeEnvironment.getApplication().filesDir, "short_read/rec.wav")
        recordAShortRead(output)
        assertEquals(44L + 100, output.length())
    }

    /** Records from a microphone that hands over 100 bytes as the recording is stopped during the read. */
    private fun recordAShortRead(output: File, beforeTheRead: () -> Unit = {}): AudioRecorder {
        val app = RuntimeEnvironment.getApplication()
        val recorder = AudioRecorder(app, output, 0L, null, RecordCompleteCallback(AudioOperation(noUi)), null, false)
        recorder.wavFormat = WavHeaderWriter(16, 16000, 2)
        recorder.start()
        beforeTheRead()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                recorder.stop()
                return 100
            }
        })
        AudioRecorder.recordLoop(recorder, AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 3200))
        return recorder
    }

    private val noUi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AudioOperationListener::class.java)) { _, _, _ -> null } as AudioOperationListener

    @Test
    fun anEightBitRecordingsHeaderStatesOneBytePerSample() {
        // mono (channel mask 16) at 8 kHz in 8-bit PCM (encoding 3)
        val header = ByteBuffer.wrap(WavHeaderWriter(16, 8000, 3).buildHeader()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(8000, header.getInt(28))
        assertEquals(1, header.getShort(32).toInt())
        assertEquals(8, header.getShort(34).toInt())
    }
}
