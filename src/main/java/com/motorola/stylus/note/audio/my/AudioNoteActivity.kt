package com.motorola.stylus.note.audio.my

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.ops.AudioOperation
import app.audio.ops.AudioOperationListener
import app.audio.ops.AudioPlayState
import app.audio.ops.AudioState
import audionote.ui.AudioAdapter
import audionote.ui.AudioNoteAction
import audionote.ui.AudioNoteViewModel
import base.NoteLaunchActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteViewModel
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.SearchInfo
import com.motorola.stylus.note.audio.AudioNote
import graphics.scaleDown
import graphics.writeTo
import listener.MultiplexCallback
import ui.ButtonState
import java.io.File

/**
 * The audio note: a list of recordings. The round button records a new one (after the microphone
 * permission), and stops it; the small one pauses and resumes it. A tap on a row plays or pauses
 * that recording, its delete button removes it. The note is saved when the screen leaves the
 * foreground.
 */
class AudioNoteActivity : NoteLaunchActivity<AudioNote>(), AudioOperationListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * The operation's context is set once, on first use.
     */
    val audioOperation: AudioOperation by lazy {
        (AudioNoteAction(this, 2).invoke() as AudioOperation).also { it.context = this }
    }
    val audioManager: AudioManager by lazy { AudioNoteAction(this, 1).invoke() as AudioManager }
    val audioFocusRequest: AudioFocusRequest by lazy { AudioNoteAction(this, 0).invoke() as AudioFocusRequest }
    val emptyTips: LinearLayout by lazy { AudioNoteAction(this, 3).invoke() as LinearLayout }

    /**
     * Registered in a field initializer because a result launcher must be registered before the
     * activity is started.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MultiplexCallback(3, this)::onActivityResult)

    lateinit var audioAdapter: AudioAdapter
    lateinit var rootView: View
    lateinit var mainFab: MutableFab
    lateinit var pauseFab: MutableFab
    lateinit var recordPanel: RecordPanelView

    /** The rows whose recordings this visit added or played; deleting one of them edits the note. */
    val selectedAudioIds = HashSet<Long>()
    /**
     * -1 means no row is selected.
     */
    var selectAudioPos = -1

    override fun getViewModelClass(): Class<NoteViewModel> {
        @Suppress("UNCHECKED_CAST")
        return AudioNoteViewModel::class.java as Class<NoteViewModel>
    }

    fun noteViewModel(): NoteViewModel = viewModel

    fun note(): NoteItem = note

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_note)
        rootView = findViewById(R.id.root)
        mainFab = findViewById(R.id.fab)
        pauseFab = findViewById(R.id.pause_fab)
        recordPanel = findViewById(R.id.record_panel)
        audioAdapter = AudioAdapter(this)
        val list = findViewById<RecyclerView>(R.id.audio_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = audioAdapter
        setupTitleBar()
        // Must come after the views and the adapter are set, because it binds the buttons and
        // reads the adapter's items.
        refreshAudioState(this)
    }

    override suspend fun loadNote(note: AudioNote, state: androidx.lifecycle.SavedStateHandle) {
        super.loadNote(note, state)
        audioAdapter.items = note.audios
        audioAdapter.notifyDataSetChanged()
        refreshEmptyTips(this)
    }

    override fun onStop() {
        // Playback stops when the screen leaves the foreground. A recording keeps going until
        // onDestroy.
        stopPlayingAudio()
        super.onStop()
    }

    override fun onDestroy() {
        stopRecordingAudio()
        super.onDestroy()
    }

    /** The microphone permission was granted: the recording starts. */
    fun startRecording() {
        startRecordAudio()
    }

    /** Adds a recording to the note and records into its file next to the note (at most an hour). */
    fun startRecordAudio() {
        // Ignored until the note has loaded, and while anything is recording or playing.
        if (!isNoteLoaded || audioOperation.state != AudioState.IDLE) return
        stopPlayingAudio()
        audioManager.requestAudioFocus(audioFocusRequest)
        val audio = AudioNote.Audio(path = "audio_${System.currentTimeMillis()}.wav")
        currentNote.audios.add(audio)
        // The creation time doubles as the row's id; refreshItem looks rows up by it.
        selectedAudioIds.add(audio.createTime)
        // The new row's position is taken as the adapter's last index.
        audioAdapter.notifyItemInserted(audioAdapter.items.size - 1)
        // The limit of 3600000 ms is one hour.
        audioOperation.startRecording(audio, NoteFileUtils.getAudioFilePath(note, audio.path), 3600000L, false)
    }

    fun stopRecordingAudio() {
        // A paused recording is stopped too. Focus is released only when a recording was running.
        if (audioOperation.state == AudioState.RECORDING || audioOperation.state == AudioState.RECORDING_PAUSED) {
            audioOperation.stopRecording()
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        }
    }

    fun stopPlayingAudio() {
        audioOperation.stopPlaying()
    }

    private fun refreshAudio(audio: AudioNote.Audio?) {
        if (audio != null) audioAdapter.refreshItem(19, audio.createTime)
        refreshAudioState(this)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // A permanent loss of focus ends the recording, as another app now records or plays.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopRecordingAudio()
        }
    }

    // The recording's level goes to the panel, as the text editor hands it to its page.
    override fun onAudioData(pcmSegment: ByteArray) {
        val amplitude = com.bumptech.glide.e_2.k(pcmSegment)
        // Views must be touched on the UI thread, so the level is posted there.
        runOnUiThread { recordPanel.showLevel(amplitude) }
    }

    override fun onAudioError(error: AudioPlayState, audio: AudioNote.Audio?) {
        when (error) {
            // Completion stops the playback or recording. Every other state only refreshes the row
            // and the buttons.
            AudioPlayState.PLAY_COMPLETE -> stopPlayingAudio()
            AudioPlayState.RECORD_COMPLETE -> stopRecordingAudio()
            else -> refreshAudio(audio)
        }
    }

    override fun onAudioProgress(progress: Long, playing: AudioPlayState, audio: AudioNote.Audio?) {
        if (audio == null) return
        // Only recording progress becomes the duration. Playback progress is ignored.
        if (playing == AudioPlayState.RECORDING) {
            audio.duration = progress
            audioAdapter.refreshItem(19, audio.createTime)
        }
    }

    override fun onPlaybackPaused(audio: AudioNote.Audio) = refreshAudio(audio)

    override fun onPlaybackResumed(audio: AudioNote.Audio) = refreshAudio(audio)

    override fun onPlaybackStarted(pendingSavedAudio: AudioNote.Audio?) {
        // indexOf gives -1 when the recording is null or not in the list.
        selectAudioPos = audioAdapter.items.indexOf(pendingSavedAudio)
        refreshAudio(pendingSavedAudio)
    }

    override fun onPlaybackStopped(audio: AudioNote.Audio) = refreshAudio(audio)

    override fun onRecordingPaused(audio: AudioNote.Audio) {
        recordPanel.pause()
        refreshAudio(audio)
    }

    // The recording has begun.
    override fun onRecordingSaved(audio: AudioNote.Audio) {
        // The panel's timer runs from 0 up to the same one-hour limit as the recording.
        recordPanel.start(0, 3600000L)
        recordPanel.flicker(true)
        refreshAudio(audio)
    }

    // The paused recording goes on.
    override fun onRecordingStarted(audio: AudioNote.Audio) {
        recordPanel.resume()
        refreshAudio(audio)
    }

    override fun onRecordingStopped(audio: AudioNote.Audio) {
        // 6 is the idle state of the audio list.
        audio.state = 6
        recordPanel.stop()
        // The note is marked edited before the save starts, so the new recording is written.
        viewModel.setEdited(true)
        refreshAudio(audio)
        startAutoSave()
    }

    // The recording's time (in milliseconds, as the text editor reads it) goes to its row.
    override fun onRecordingTick(timeRecordedSecs: Long) {
        // A tick that comes with no pending recording is ignored.
        val audio = audioOperation.pendingSavedAudio ?: return
        runOnUiThread {
            audio.duration = timeRecordedSecs
            audioAdapter.refreshItem(19, audio.createTime)
        }
    }

    // Before the files are written a running recording ends (the view model's step then counts
    // the recordings in the header).
    override suspend fun saveNoteContent(note: AudioNote) {
        stopRecordingAudio()
    }

    /** The page as it shows (the recordings' list), as the text editor draws its page; none without recordings. */
    private fun drawPage(): Bitmap? {
        val list = findViewById<RecyclerView>(R.id.audio_list)
        // No image when there are no recordings or the list has not been laid out yet.
        if (currentNote.audios.isEmpty() || list.width <= 0 || list.height <= 0) return null
        return Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888).also { list.draw(Canvas(it)) }
    }

    // The Point is a flag, as the text editor's: (1, 1) a thumbnail was written, (0, 0) none.
    override suspend fun createThumbnail(note: AudioNote, file: File): Point {
        // A (0, 0) point means no thumbnail was written.
        val page = drawPage() ?: return Point(0, 0)
        page.scaleDown(page.height / 2).writeTo(file)
        return Point(1, 1)
    }

    // The recordings' names and transcripts, as the text editor gives its text.
    override suspend fun getSearchContents(note: AudioNote): List<SearchInfo> =
        listOf(SearchInfo(note.audios.joinToString("\n") { listOfNotNull(it.getAudioNameFormat(this), it.translation).joinToString("\n") }, 3))

    override suspend fun exportAttachments(note: AudioNote, file: File) {
    }

    override suspend fun createShareImages(note: AudioNote): List<String> {
        val page = drawPage() ?: return emptyList()
        // The image is written into the note's unpacked folder. The returned name is relative to
        // that folder.
        page.writeTo(File(NoteFileUtils.getFilePath(note.header, "AudioNoteShareImg.jpg")))
        return listOf("AudioNoteShareImg.jpg")
    }

    companion object {
        /** The list or, when the note has no recording, the tips that say how to make one. */
        @JvmStatic
        fun refreshEmptyTips(activity: AudioNoteActivity) {
            // Reads the adapter's items, so it reflects what the list shows.
            val empty = activity.audioAdapter.items.isEmpty()
            activity.emptyTips.visibility = if (empty) View.VISIBLE else View.GONE
        }

        /** The buttons as the recording stands: record, or stop with pause or resume beside it. */
        @JvmStatic
        fun refreshAudioState(activity: AudioNoteActivity) {
            val state = activity.audioOperation.state
            val recording = state == AudioState.RECORDING || state == AudioState.RECORDING_PAUSED
            activity.mainFab.bindItem(AudioNoteAction(activity, if (recording) 16 else 12).invoke() as ButtonState)
            activity.pauseFab.visibility = if (recording) View.VISIBLE else View.GONE
            // The record panel is shown and hidden together with the pause button, only while
            // recording.
            activity.recordPanel.visibility = activity.pauseFab.visibility
            // The pause button is rebound only while it is shown.
            if (recording) {
                val pause = if (state == AudioState.RECORDING) 5 else 8
                activity.pauseFab.bindItem(AudioNoteAction(activity, pause).invoke() as ButtonState)
            }
            refreshEmptyTips(activity)
        }
    }
}
