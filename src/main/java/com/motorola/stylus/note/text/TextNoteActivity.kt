package com.motorola.stylus.note.text

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.SearchInfo
import com.motorola.stylus.note.TranscriptionDialogs
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.my.MutableFab
import com.motorola.stylus.note.menu.BottomToolBar
import com.motorola.stylus.note.text.composer.EditTextComposer

import app.aicore.LoadState as AiAvailability
import ai.AiCapabilities
import app.aicore.AiUseCase
import app.aicore.LiveTranscriptionViewModel as LiveTranscriber
import app.audio.ops.AudioPlayState
import app.audio.ops.AudioOperationListener
import app.audio.ops.AudioOperation as AudioRecorder
import app.paper.Paper as NoteBackground
import app.paper.DismissAction as SheetDismissListener
import app.stylus.PayAttentionState as AudioSessionState
import app.stylus.FeatureFlags
import base.NoteLaunchActivity
import app.notes.LongClickListener as NoteLongClickListener
import common.SummaryCallback
import ime.hideSoftInput
import ime.showSoftInput
import common.preference
import app.webview.pool.ComposerPool as ComposerFactory
import ext.findActivity
import app.util.AppContainer
import ui.ButtonState as FabItem
import graphics.scaleDown
import graphics.writeTo
import app.ai.helper.AiModels as AiFeatures
import app.ai.helper.AiDownloadDialog
import helper.DisplayState
import helper.FragmentArgument
import image.ImageCompressor
import com.motorola.stylus.note.menu.BottomMenuContainer as BottomMenuView
import com.bumptech.glide.startActivitiesSafely
import app.note.TextNoteViewModel
import app.stylus.BaseNoteActivity
import com.motorola.stylus.note.menu.BottomToolBar as BottomToolBar2
import app.ui.ToolbarItemType as ItemType
import app.ui.MenuItem2 as MenuItemGroup
import toolbar.EditMode as ToolMode
import app.settings2.SettingsPrefs as Preferences
import strings.toFileName
import strings.toFileTitle
import app.summary.SummaryDialog
import app.summary.SummaryObserver as TranscriptObserver
import app.note.DialogDismissCancelListener as AccountSheetCancelListener
import app.note.ApplyDialogClickListener as AccountSheetClickListener
import app.note.BottomSheetExpander as AccountSheetShowListener
import app.note.AddAudioRecorderCoroutine as AudioNotePrepareTask
import app.note.ComposeTextCoroutine as AudioPlayerInsertTask
import app.note.PermissionDenyExit as AutoRecordDeniedTask
import app.note.disclaimerCoroutine
import app.note.DialogDismissCancelListener as DisclaimerDismissAction
import app.note.ViewClickListener as ExitDialogClickListener
import app.note.ApplyHeaderBackground as HeaderApplyTask
import app.note.InsertImageCoroutine as ImageInsertTask
import app.note.ImageViewerClickListener
import app.note.InsetsAnimationCallback as KeyboardAnimationCallback
import app.note.WindowInsetsListener as KeyboardInsetsListener
import app.note.ServiceProviderLambda as LiveTranscriberProvider
import app.note.RestoreCursorCoroutine as NoteContentTask
import app.note.TextNoteIntentRouter as NoteInitTask
import textnote.OcrItem
import app.note.DialogCancelListener as PermissionDialogCancelListener
import app.note.DialogClickListener as PermissionDialogListener
import textnote.PictureItem
import textnote.RecordingStartedTask
import app.note.SnackbarAction as SsoSnackbarCallback
import app.note.NoteTextContent as TextNote
import app.note.ActionLambda as TextNoteAction
import app.note.TextNoteLambda as TextNoteCallback
import app.note.TextNoteBroadcastReceiver as TextNoteReceiver
import app.note.ActivityResultHandler as TextNoteResultCallback
import textnote.TextStyleItem
import app.note.AudioBufferDrainer as TranscriptAppendTask
import app.note.TranscribeResultHandler as TranscriptionAcceptAction
import textstyle.ComposerResultCallback
import com.motorola.stylus.note.text.TextNoteEditorCallback as TextNoteComposerCallback
import com.motorola.stylus.note.text.ImageViewerBackCallback as ImageViewerBackHandler
import app.note.actions.FontSize as TextSize
import tip.BottomBarTipRunnable
import app.doodle.ToolbarToggleItem
import transcribe.OfflineTranscriber
import app.settings.LogTags as LogTag
import util.Logger
import app.settings.NotificationFactory as NotificationHelper
import app.settings.SystemPropertiesMethods as RegionConfig
import app.settings.DimensionUtils as TimeFormat
import widget.showActionSnackbar

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref
import kotlin.math.min

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.get

/**
 * Recording state is spread across plain fields read by many callbacks: currentAudio.state 1 or 2
 * counts as a live recording in stopRecording and onDestroy, a non-null audioSavedPath marks a
 * recording whose placeholder is not yet committed, and isAutoRecordMode switches the UI,
 * notification and exit paths throughout.
 */
open class TextNoteActivity : NoteLaunchActivity<TextNote>(), AudioManager.OnAudioFocusChangeListener,
    AudioOperationListener {

    /**
     * Stored in Preferences.store under the given key and false until set; onAttachedToWindow
     * reads it to decide whether the bottom bar tip is scheduled.
     */
    var shouldShowBottomBarTip: Boolean by preference(
        Preferences.store,
        "text_note_should_show_bottom_bar_tip",
        false,
        false,
        null
    )
    /**
     * Replaced in loadHeader with one built from the header's background, so it matches the note
     * once the header is loaded.
     */
    var noteBackground = NoteBackground()
    /**
     * All four statuses start as NOT_SUPPORTED and stay that way until the model status is
     * queried; onCreate queries each of them, and transcribeAudio queries the offline one again
     * before every use.
     */
    var summarizationAvailability = AiAvailability.NOT_SUPPORTED
    var imageCaptionAvailability = AiAvailability.NOT_SUPPORTED
    var liveTranscribeAvailability = AiAvailability.NOT_SUPPORTED
    var offlineTranscribeAvailability = AiAvailability.NOT_SUPPORTED
    /**
     * Built on first access by getExtraActions, which casts the value to a list of action items.
     */
    val extraActionsLazy = lazy(TextNoteAction(this, 1))
    /**
     * onWindowFocusChanged raises the keyboard only after this has become true.
     */
    val contentLoaded = AtomicBoolean(false)
    val pendingTasks: MutableList<Any?> = Collections.synchronizedList(ArrayList())
    var pendingFocus = false
    /**
     * Cleared whenever handleShareIntent inserts shared text or images into the note.
     */
    var startEmpty = true
    /**
     * The table item is always part of the tool bar list built in onCreate, unlike the audio and
     * summarize items.
     */
    val tableItem = ToolbarToggleItem(
        R.drawable.ic_bottom_item_table, 1,
        R.string.tip_bottom_item_insert_table, TextNoteAction(this, 20), ItemType.Clickable, 2
    )
    val rect = RectF()
    /**
     * The three result launchers share one handler class and are told apart by the codes 0, 1 and
     * 2 passed here and below.
     */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TextNoteResultCallback(this, 0)::onActivityResult)
    /**
     * The audio manager and focus request are created on first use; beginRecording only needs the
     * focus request when other audio is already playing.
     */
    val audioManagerLazy = lazy(TextNoteAction(this, 4))
    val audioFocusRequestLazy = lazy(TextNoteAction(this, 3))
    val handler = Handler()
    val audioNoteItem = ToolbarToggleItem(
        R.drawable.ic_audio_note, 1, 0, TextNoteAction(this, 7), ItemType.Clickable, 2
    )
    /**
     * The initializer queries summarization status while the activity is still being constructed;
     * onCreate queries it again before deciding whether this item joins the tool bar.
     */
    val summarizeItem = ToolbarToggleItem(
        R.drawable.ic_summarize_text, 7, 0, TextNoteAction(this, 18), ItemType.Clickable, 2
    ).also {
        summarizationAvailability =
            AiFeatures.getAiModelStatus(this, AiUseCase.USE_CASE_TEXT_SUMMARIZATION)
        it.mode = ToolMode.WRITE
    }
    /**
     * Launched by onAudioNoteClicked when the microphone permission is missing and the platform
     * reports no rationale to show.
     */
    val audioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), TextNoteResultCallback(this, 1)::onActivityResult)
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), TextNoteResultCallback(this, 2)::onActivityResult)
    val audioRecorderLazy = lazy(TextNoteAction(this, 5))
    /**
     * A fresh Audio with state 0; insertAudioPlayer swaps in a new one after each recording, so
     * the next recording never reuses the previous path.
     */
    var currentAudio = AudioNote.Audio(state = 0)
    /**
     * Registered on the application context only in auto-record mode (beginRecording), and
     * unregistered by stopRecording or onDestroy; recordReceiverRegistered keeps it from being
     * unregistered twice.
     */
    val recordControlReceiver = TextNoteReceiver(this, 0)
    val fabStopItemLazy = lazy(TextNoteAction(this, 16))
    /**
     * Each live transcript chunk is offered here by onAudioDataReceived, and one append task is
     * launched per chunk to take it out, so chunks keep their arrival order.
     */
    val transcriptQueue = ConcurrentLinkedQueue<String>()
    /**
     * -1 means no transcript paragraph has been opened for the current recording; onRecordingSaved
     * resets it, and appendTranscript sets it to the editor index just past the latest transcript
     * text.
     */
    var transcriptEndIndex = -1
    /**
     * The live transcriber is resolved lazily through the provider lambda and cast in the
     * liveTranscriber getter.
     */
    val liveTranscriberLazy = lazy(LiveTranscriberProvider.RESOLVE_SERVICE)
    val transcriptObserver = TranscriptObserver(1, this)
    val resendSpan = "2"
    /**
     * The broadcast action that showMotoAccountSheet listens for while its sign-in sheet may be
     * open.
     */
    val accountStatusAction = "com.motorola.account.LENOVOUSER_STATUS"
    val accountStatusReceiver = TextNoteReceiver(this, 1)

    lateinit var stopRecordFab: ConstraintLayout
    lateinit var mainFab: MutableFab
    lateinit var textStyleItem: TextStyleItem
    lateinit var pictureItem: PictureItem
    lateinit var ocrItem: OcrItem
    lateinit var bottomMenu: BottomMenuView
    lateinit var leftMenuItem: MenuItemGroup
    lateinit var rightMenuItem: MenuItemGroup
    lateinit var composer: EditTextComposer
    lateinit var bottomToolBar: BottomToolBar2
    lateinit var notificationManager: NotificationManagerCompat

    /**
     * Makes onRecordingStopped run onRecordingFinished at most once per recording; startRecording
     * resets it.
     */
    var recordingStopHandled = false
    var liveTranscriptionActive = false
    /**
     * Set from currentAudio.path when recording starts and cleared by onRecordingFinished and
     * commitRecordedAudio; a non-null value gates the exit dialog, the commit on save and the
     * auto-record start checks.
     */
    var audioSavedPath: String? = null
    var recordReceiverRegistered = false
    /**
     * Set by stopRecording; commitRecordedAudio calls stopRecording itself only while this is
     * still false.
     */
    var recordingFinished = false
    /**
     * insertAudioPlayer does nothing unless this is true; onRecordingFinished and
     * onRecordingStopped clear it.
     */
    var isRecordingActive = false
    /**
     * Updated on every recorder tick and written as totalDuration into the player that
     * commitRecordedAudio puts in the delta.
     */
    var recordingDuration = 0L
    var progressBar: ProgressBar? = null
    /**
     * When false, a stop reported by the recorder only inserts the player; stopRecording sets it
     * to true so that a stop it requests finalizes the recording.
     */
    var finalizeOnStop = false
    var motoAccountSheet: BottomSheetDialog? = null
    var accountReceiverRegistered = false
    var isAutoRecordMode = false
    var autoRecordStarted = false
    var notificationBuilder: NotificationCompat.Builder? = null
    var offlineTranscriber: OfflineTranscriber? = null
    var flipOpenDialog: AlertDialog? = null
    /**
     * The editor index where shared text, the audio player and transcript text are inserted;
     * several methods advance it by one after inserting a line break.
     */
    var cursorIndex = 0
    var isDialogShowing = false
    /** The live transcript was ended by the transcription model (or the screen going off). */
    var isTranscriptionStoppedModelProcess = false

    /** The screen is off or locked: no more audio follows, so a live transcript is final. */
    val isScreenOffOrLock: Boolean
        get() = !getSystemService(android.os.PowerManager::class.java).isInteractive ||
            getSystemService(android.app.KeyguardManager::class.java).isKeyguardLocked

    /** The keyboard or navigation bar covers the bottom of the window. */
    var bottomOverlaysVisible = false

    /**
     * Casts the lazily created recorder on every access; the object is created on first use.
     */
    val audioRecorder: AudioRecorder
        get() = audioRecorderLazy.value as AudioRecorder

    /** The action bar's undo and redo; the editor enables them as its history changes. */
    var undoMenuItem: app.ui.ActionItem? = null
    var redoMenuItem: app.ui.ActionItem? = null

    /** Shows [paper] behind the note. */
    fun applyPaper(paper: NoteBackground) {
        findViewById<View>(R.id.root).background = NoteBackground.createPaperDrawable(paper, this)
    }

    val liveTranscriber: LiveTranscriber
        get() = liveTranscriberLazy.value as LiveTranscriber

    /**
     * The prepare task is launched first and runs alongside the permission check below, which
     * compares against 0, the platform's PERMISSION_GRANTED. In auto-record mode recording only
     * begins through checkNotificationPermission; a refusal that needs a rationale shows the
     * snackbar and, in that mode, closes the note.
     */
    fun onAudioNoteClicked() {
        launchInScope(AudioNotePrepareTask(this, null))
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            if (isAutoRecordMode) {
                checkNotificationPermission()
            } else {
                beginRecording()
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                showPermissionSnackbar("android.permission.RECORD_AUDIO")
                if (isAutoRecordMode) {
                    exitAfterPermissionDenied()
                }
            } else {
                audioPermissionLauncher.launch("android.permission.RECORD_AUDIO")
            }
        }
    }

    /**
     * startRecording sets every flag before it checks anything, so even when it returns early
     * without recording, isRecordingActive is true and audioSavedPath holds the current path.
     */
    fun startRecording() {
        // With live transcription on, a stop reported by the recorder alone does not finalize the
        // recording; only stopRecording, which sets this to true, does.
        finalizeOnStop = !FeatureFlags.isLiveTranscriptionEnabled()
        isRecordingActive = true
        if (FeatureFlags.isLiveTranscriptionEnabled()) {
            liveTranscriber.bindToService()
            liveTranscriber.transcriptionLiveData.observe(this, transcriptObserver)
            liveTranscriptionActive = true
            recordingFinished = false
        }
        audioSavedPath = currentAudio.path
        recordingStopHandled = false
        // If the microphone permission has been revoked since the click, app settings open instead
        // and no recording starts.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            startActivitiesSafely(
                this, null, true,
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName"))
            )
        } else {
            // The recorder gets the live transcriber even when live transcription is off; the last
            // argument of startRecording tells it whether to use it.
            audioRecorder.sessionInfo = liveTranscriber
            val note = viewModel.note
            // Recording needs both a loaded note and a resolvable audio path; if either is missing
            // nothing starts and the session state is left unchanged.
            if (note != null) {
                val path = NoteFileUtils.getAudioFilePath(note, currentAudio.path)
                if (path != null) {
                    audioRecorder.startRecording(currentAudio, path, 3600000L, FeatureFlags.isLiveTranscriptionEnabled())
                    recordingDuration = 0L
                    if (isAutoRecordMode) {
                        AudioSessionState.startPayAttention()
                        autoRecordStarted = true
                    }
                    AudioSessionState.setRecording(true)
                }
            }
        }
    }

    /**
     * On devices outside the PRC region where single sign-on is available, a signed-out user gets
     * the account sheet, and the first tap after signing in only shows a welcome snackbar and
     * records that it was shown. The summary dialog therefore opens on the second tap; with no
     * sign-on or on a PRC device it opens on the first.
     */
    fun onSummarizeClicked() {
        if (!RegionConfig.isPrcDevice) {
            val canSso = LenovoIDApi.isCanSSO(this)
            Logger.d("MotoAccountUtil", "isSSOAvailable = $canSso")
            if (canSso) {
                val context = this
                val status = LOGIN_STATUS.ONLINE
                Logger.d("MotoAccountUtil", "isUserLoggedIn = ${status == LenovoIDApi.getStatus(context)}")
                if (status != LenovoIDApi.getStatus(context)) {
                    Preferences.setBoolean("moto_account_signed_in", false)
                    showMotoAccountSheet()
                    return
                }
                if (!Preferences.getBoolean2("moto_account_signed_in", false)) {
                    val ssoContext = this
                    val userName = LenovoIDApi.getUserName(ssoContext)
                    val activity = findActivity(ssoContext)
                    val snackbar = if (activity != null) {
                        Snackbar.make(
                            activity.findViewById(android.R.id.content),
                            ssoContext.getString(R.string.sso_message, userName), 3000
                        ).also {
                            val snackbarView = it.view
                            // -2 is WRAP_CONTENT, and gravity 81 is Gravity.BOTTOM (80) combined
                            // with CENTER_HORIZONTAL (1), so the snackbar sits centred, 300 px
                            // above the bottom edge.
                            val params = FrameLayout.LayoutParams(-2, -2)
                            params.gravity = 81
                            params.setMargins(0, 0, 0, 300)
                            snackbarView.layoutParams = params
                        }
                    } else {
                        null
                    }
                    if (snackbar != null) {
                        snackbar.addCallback(SsoSnackbarCallback(0, this))
                        snackbar.show()
                    }
                    Preferences.setBoolean("moto_account_signed_in", true)
                    return
                }
            }
        }
        showSummaryDialog()
    }

    /**
     * The preview is the first 100 characters of the trimmed text: a 250-character note gives
     * characters 0 to 99, and a 40-character note is kept whole. Files the editor no longer uses
     * are removed afterwards.
     */
    final override suspend fun saveNoteContent(note: TextNote) {
        showProgressBar()
        val header = note.header
        val text = note.text.trim().toString()
        val preview = text.substring(0, min(text.length, 100))
        NoteFileUtils.setPreviewText(header, preview)
        composer.removeUnusedFiles()
    }

    final override fun onAudioError(controller: AudioPlayState, audio: AudioNote.Audio?) {
        stopRecording()
    }

    /**
     * Ignored unless a recording is active; after the insert task is launched, currentAudio is
     * replaced so the next recording starts from a fresh state-0 Audio.
     */
    fun insertAudioPlayer(audioName: String) {
        if (isRecordingActive) {
            launchInScope(AudioPlayerInsertTask(this, audioName, null))
            currentAudio = AudioNote.Audio(state = 0)
        }
    }

    final override suspend fun exportAttachments(note: TextNote, file: File) {
    }

    /**
     * The whole note text forms a single search entry.
     */
    final override suspend fun getSearchContents(note: TextNote): List<SearchInfo> {
        return listOf(SearchInfo(note.text, 3))
    }

    /**
     * Restores the editing UI after a recording ends, keeping the tool bar and keyboard hidden in
     * auto-record mode, and moves the cursor one step past the inserted player.
     */
    fun onRecordingFinished() {
        Log.d(LogTag.tag(), "LAT: audioRecordingStopped")
        hideProgressBar()
        stopRecordFab.visibility = View.GONE
        if (!isAutoRecordMode) {
            (bottomToolBar as View).visibility = View.VISIBLE
            composer.showSoftInput()
        }
        composer.enableTyping()
        // The name must be read here, before insertAudioPlayer replaces currentAudio with a fresh
        // Audio.
        var audioName = currentAudio.path.toFileName()
        insertAudioPlayer(audioName)
        isRecordingActive = false
        val index = ++cursorIndex
        composer.moveCursorTo(index)
        audioSavedPath = null
        if (isAutoRecordMode) {
            // The extension after the last dot is removed, so "rec.m4a" becomes "rec" and "a.b.c"
            // becomes "a.b"; a name that starts with its only dot, such as ".m4a", is left as it
            // is.
            if (audioName.indexOf(".") > 0) {
                audioName = audioName.substring(0, audioName.lastIndexOf("."))
            }
            // With transcription enabled, offline transcription runs only if pay-attention has
            // started; with it disabled, the auto-record session ends at once.
            if (FeatureFlags.isTranscriptionEnabled()) {
                if (AudioSessionState.isPayAttentionStarted()) {
                    transcribeAudio(audioName)
                }
            } else {
                finishAutoRecord()
            }
        }
    }

    /**
     * Uses the first editor image whose file exists. The compressed bytes are written if
     * compression succeeds, otherwise the original file is copied. Point(1, 1) is returned for any
     * found image, even when writing threw an IOException, and Point(0, 0) when the note has no
     * usable image.
     */
    final override suspend fun createThumbnail(note: TextNote, file: File): Point {
        val images = composer.fetchImages()
        val image = images.firstOrNull { File(NoteFileUtils.getFilePath(note.header, it)).exists() }
        return if (image != null) {
            val uri = Uri.fromFile(File(NoteFileUtils.getFilePath(note.header, image)))
            try {
                val bytes = ImageCompressor.compress(uri)
                if (bytes == null) {
                    File(NoteFileUtils.getFilePath(note.header, image)).copyTo(file, true)
                } else {
                    FileOutputStream(file).use { stream ->
                        stream.channel.truncate(0L)
                        stream.write(bytes)
                    }
                }
            } catch (e: IOException) {
                Log.e(LogTag.tag(), "IOException caught ${e.localizedMessage} ${e.printStackTrace()}", null)
            }
            Point(1, 1)
        } else {
            Point(0, 0)
        }
    }

    /**
     * Recording starts from here only in auto-record mode and only while no recording is pending
     * (audioSavedPath is null). With a rationale the snackbar is shown and recording still starts;
     * otherwise an explanation dialog opens, and its button and cancel listeners take over.
     */
    fun checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            if (isAutoRecordMode && audioSavedPath == null) {
                beginRecording()
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                showPermissionSnackbar("android.permission.POST_NOTIFICATIONS")
                if (isAutoRecordMode && audioSavedPath == null) {
                    beginRecording()
                }
            } else {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setTitle(R.string.title_for_pay_attention_permission)
                builder.setMessage(R.string.message_for_pay_attention_permission)
                builder.setPositiveButton(R.string.positive_button_for_pay_attention_permission, PermissionDialogListener(0, this))
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnCancelListener(PermissionDialogCancelListener(0, this))
                dialog.show()
            }
        }
    }

    /**
     * progressBar stays null until showProgressBar has run, so calling this earlier only clears
     * the window flag.
     */
    fun hideProgressBar() {
        progressBar?.visibility = View.GONE
        // 16 = FLAG_NOT_TOUCHABLE
        window.clearFlags(16)
    }

    final override fun onAudioProgress(position: Long, controller: AudioPlayState, audio: AudioNote.Audio?) {}

    // The editor's coroutine bodies (suspend lambdas, with or without a scope) run in its
    // lifecycle scope.
    @Suppress("UNCHECKED_CAST")
    fun launchInScope(block: Any) {
        lifecycleScope.launch {
            // A suspend lambda with a CoroutineScope receiver takes two arguments (scope and
            // continuation), so Function2 picks the scoped form; any other block is cast to a
            // suspend lambda with no arguments.
            if (block is Function2<*, *, *>) {
                (block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
            } else {
                (block as suspend () -> Unit).invoke()
            }
        }
    }

    /** The microphone was refused in auto-record mode: the note closes a moment later. */
    fun exitAfterPermissionDenied() {
        lifecycleScope.launch { AutoRecordDeniedTask(this@TextNoteActivity).run() }
    }

    /**
     * A missing background is replaced by the default paper and written back into the header, so
     * later saves keep it. The apply task runs inside coroutineScope, so loadHeader returns only
     * after that task has finished.
     */
    final override suspend fun loadHeader(header: Note.Header, owner: androidx.lifecycle.SavedStateHandle) {
        val background = header.background
        header.background = background ?: NoteBackground.defaultPaper(this)
        noteBackground = NoteBackground(header.background!!)
        coroutineScope(HeaderApplyTask(this, header, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
    }

    /**
     * Used before title and category editing; those callers turn typing back on after their super
     * call.
     */
    fun clearComposerFocus() {
        composer.clearFocus()
        composer.disableTyping()
        composer.hideSoftInput()
    }

    @Suppress("UNCHECKED_CAST")
    final override fun getExtraActions(): List<app.ui.ActionItem>? {
        return extraActionsLazy.value as List<app.ui.ActionItem>
    }

    final override fun isPayAttention(): Boolean {
        return isAutoRecordMode
    }

    /**
     * The offline model status is queried again on every call. Statuses with ordinal 1 or 2 open
     * the download dialog; any other status goes on to transcription, with the disclaimer first
     * until it has been accepted once. Declining the disclaimer does nothing.
     */
    fun transcribeAudio(audioName: String) {
        offlineTranscribeAvailability = AiFeatures.getModelStatus(
            this, offlineTranscribeAvailability, AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE
        )
        val ordinal = offlineTranscribeAvailability.ordinal
        if (ordinal != 1 && ordinal != 2) {
            if (!Preferences.getBoolean2("transcription_disclaimer_accepted", false)) {
                val dialog = TranscriptionDialogs(this)
                dialog.onDisclaimerDeclined = { }
                dialog.onDisclaimerAccepted = { startOfflineTranscription(audioName) }
                dialog.showDisclaimerDialog()
            } else {
                startOfflineTranscription(audioName)
            }
        } else {
            AiDownloadDialog.showDownloadDialog(
                this, offlineTranscribeAvailability, AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE
            )
        }
    }

    // Replaces the recorder placeholder in the saved delta/html with a player for the recorded file.
    fun commitRecordedAudio() {
        // Does nothing when no recording is pending.
        val path = audioSavedPath ?: return
        val title = path.toFileTitle()
        val url = "js_read_audio_file/$audioSavedPath"
        // The recorder is stopped first if it has not finished yet, so the player does not point
        // at a file that is still being written.
        if (!recordingFinished) {
            stopRecording()
        }
        // Only the first op whose insert object has audioRecorder set to "true" is rewritten; its
        // flag is removed and an audioPlayer object with url, title and duration is added in its
        // place.
        val delta = noteState.getString("last_delta")
        if (delta != null && !delta.isBlank()) {
            var replaced = false
            try {
                val json = JSONObject(delta)
                if (json.has("ops") && json.get("ops") is JSONArray) {
                    val ops = json.getJSONArray("ops")
                    val length = ops.length()
                    for (i in 0 until length) {
                        val op = ops.get(i)
                        if (op is JSONObject) {
                            val insert = if (op.has("insert") && op.get("insert") is JSONObject) {
                                op.getJSONObject("insert")
                            } else {
                                null
                            }
                            if (insert != null && insert.optString("audioRecorder") == "true") {
                                insert.remove("audioRecorder")
                                val player = JSONObject()
                                player.put("url", url)
                                player.put("title", title)
                                player.put("totalDuration", recordingDuration)
                                insert.put("audioPlayer", player)
                                // JSONObject.toString writes "/" as "\/", and this replace undoes
                                // that, so "js_read_audio_file\/x" is stored as
                                // "js_read_audio_file/x".
                                noteState.putString("last_delta", json.toString().replace("\\\\/", "/"))
                                currentNote.contentDelta = noteState.getString("last_delta").toString()
                                viewModel.setEdited(true)
                                replaced = true
                                break
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                Log.d(LogTag.tag(), "LAT JSONException: $e")
            }
            // The HTML is only touched if the delta was rewritten; its replacement targets the
            // exact empty recorder element and swaps in an audio-player element with the same url
            // and title.
            if (replaced) {
                val html = noteState.getString("last_html")
                if (html != null && html.contains(
                        "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder>", false
                    )
                ) {
                    val updatedHtml = html.replace(
                        "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder></audio-recorder></div>",
                        "<audio-player-element class=\"audioPlayer\" src=\"" + url + "\" title=\"" + title +
                            "\" controls=\"\" contenteditable=\"false\"></audio-player-element>"
                    )
                    noteState.putString("last_html", updatedHtml)
                    currentNote.html = noteState.getString("last_html").toString()
                    viewModel.setEdited(true)
                }
                // The cursor is restored one past the transcript end; if no transcript was written
                // (index -1), it goes back to 0.
                noteState.putInt("last_cursor_index", transcriptEndIndex + 1)
            }
        }
        // Cleared whether or not a placeholder was found, so the same recording is never committed
        // twice.
        audioSavedPath = null
    }

    /**
     * Only ACTION_SEND, ACTION_SEND_MULTIPLE and the auto-record action change the content; the
     * package, AI-type and title extras are then applied for every intent.
     */
    fun handleShareIntent(intent: Intent?) {
        if (intent != null && "android.intent.action.SEND" == intent.action) {
            if (intent.type == "text/plain") {
                // For plain text, EXTRA_TEXT takes precedence; the stream is only read, as UTF-8,
                // when there is no text extra.
                val text = intent.getStringExtra("android.intent.extra.TEXT")
                val stream = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                if (text != null) {
                    composer.insertText(cursorIndex, text)
                    startEmpty = false
                } else if (stream != null) {
                    applicationContext.contentResolver.openInputStream(stream)?.use { input ->
                        val content = input.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        composer.insertText(cursorIndex, content)
                        startEmpty = false
                    }
                }
            } else {
                val type = intent.type
                if (type != null && type.startsWith("image/", false)) {
                    val stream = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                    if (stream != null) {
                        startEmpty = false
                        launchInScope(ImageInsertTask(this, stream, null))
                    }
                }
            }
        } else if (intent != null && "android.intent.action.SEND_MULTIPLE" == intent.action) {
            Log.d(LogTag.tag(), "ACTION_SEND_MULTIPLE: intent type: ${intent.type} ")
            val type = intent.type
            if (type != null && type.startsWith("image/", false)) {
                insertSharedImages(intent)
            } else {
                val streams = intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                val images = streams?.filter { uri ->
                    val uriType = applicationContext.contentResolver.getType(uri)
                    uriType != null && uriType.startsWith("image/", false)
                }
                val imageIntent = Intent(intent)
                imageIntent.removeExtra("android.intent.extra.STREAM")
                imageIntent.putParcelableArrayListExtra(
                    "android.intent.extra.STREAM",
                    if (images != null) ArrayList(images) else null
                )
                insertSharedImages(imageIntent)
                val texts = streams?.filter { uri ->
                    val uriType = applicationContext.contentResolver.getType(uri)
                    uriType != null && uriType.startsWith("text/plain", false)
                }
                val textIntent = Intent(intent)
                textIntent.removeExtra("android.intent.extra.STREAM")
                textIntent.putParcelableArrayListExtra(
                    "android.intent.extra.STREAM",
                    if (texts != null) ArrayList(texts) else null
                )
                val textUris = textIntent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                if (textUris != null) {
                    startEmpty = false
                    for (uri in textUris) {
                        applicationContext.contentResolver.openInputStream(uri)?.use { input ->
                            val content = input.bufferedReader(Charsets.UTF_8).use { it.readText() }
                            composer.insertText(cursorIndex, content)
                        }
                    }
                }
            }
        } else if (intent != null && "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" == intent.action) {
            // The auto-record note gets a title with the current date, category -97 and AI note
            // type 1, and the disclaimer coroutine is launched.
            val time = Calendar.getInstance().time
            val title = getString(R.string.pay_attention_title, BaseNoteActivity.formatDate(this, time))
            setNoteTitle(title)
            titleBar?.titleView?.text = noteTitle
            setCategoryId(-97L)
            setAiNoteType(1)
            lifecycleScope.launch { disclaimerCoroutine(this@TextNoteActivity) }
        }
        if (intent != null) {
            val creator = intent.getStringExtra("android.intent.extra.PACKAGE_NAME")
            if (creator != null) {
                viewModel.note?.header?.creator = creator
            }
        }
        if (intent != null) {
            // This runs after the action branches, so its value (0 when the extra is missing) is
            // the AI note type that remains.
            setAiNoteType(intent.getIntExtra("extra_ai_note_type", 0))
        }
        if (intent != null) {
            // A title extra overrides any title set above, including the dated auto-record title.
            val title = intent.getStringExtra("android.intent.extra.TITLE")
            if (title != null) {
                setNoteTitle(title)
                titleBar?.titleView?.text = title
            }
        }
        if (Logger.DEBUG) {
            Log.d(
                LogTag.tag(),
                "handleQuickShare title from intent:" + intent?.getStringExtra("android.intent.extra.TITLE")
            )
        }
    }

    final override fun onPlaybackStarted(audio: AudioNote.Audio?) {}

    /**
     * Each URI gets its own insert coroutine, so the images are inserted concurrently rather than
     * one after another.
     */
    fun insertSharedImages(intent: Intent) {
        val uris = intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
        if (uris != null) {
            startEmpty = false
            for (uri in uris) {
                launchInScope(ImageInsertTask(this, uri, null))
            }
        }
    }

    /**
     * A partial result replaces the previous partial text, and a completed result closes it with a
     * line break. Example: cursorIndex 10 and first partial "Hel": a break is inserted at 10, the
     * cursor moves to 11, "Hel" goes in and the end becomes 14. Partial "Hello": the range 11 to
     * 14 is passed to updateContents, "Hello" goes in at 11 and the end becomes 16. Completed: the
     * cursor takes the end, 16, a break is inserted there and the cursor moves to 17.
     */
    fun appendTranscript(text: String, isCompleted: Boolean) {
        val length = text.length
        if (!isCompleted) {
            val end = transcriptEndIndex
            val start = cursorIndex
            if (end > start) {
                composer.callScript("updateContents", arrayOf<Any>(start, end))
            }
            if (transcriptEndIndex == -1) {
                composer.insertText(cursorIndex, "\n")
                // transcriptEndIndex is not reset to -1 when a result completes, so later partials
                // of the same recording start at the new cursor without an extra leading break.
                transcriptEndIndex = 0
                val index = ++cursorIndex
                composer.moveCursorTo(index)
            }
            composer.insertText(cursorIndex, text)
            transcriptEndIndex = cursorIndex + length
            composer.moveCursorTo(transcriptEndIndex)
        } else {
            cursorIndex = transcriptEndIndex
            composer.insertText(cursorIndex, "\n")
            val index = ++cursorIndex
            composer.moveCursorTo(index)
        }
    }

    final override fun onPlaybackPaused(audio: AudioNote.Audio) {}

    /**
     * The text goes into the queue before the task is launched, so each task finds at least the
     * chunk that launched it.
     */
    fun onAudioDataReceived(txt: String, isCompleted: Boolean) {
        Log.d(LogTag.tag(), "LAT: onAudioDataRecieved isCompleted:$isCompleted")
        transcriptQueue.offer(txt)
        launchInScope(TranscriptAppendTask(this, isCompleted, null))
    }

    /**
     * Hides the progress bar that onCreate showed while the note was loading.
     */
    override suspend fun onNoteReady(note: TextNote) {
        hideProgressBar()
        super.onNoteReady(note)
    }

    final override fun onPlaybackResumed(audio: AudioNote.Audio) {}

    /**
     * Ends the pay-attention session and cancels notifications 5 and 6. If the task should stay,
     * the editor is left read-only; otherwise the note closes through onBackPressed.
     */
    fun finishAutoRecord() {
        AudioSessionState.stopPayAttention()
        autoRecordStarted = false
        notificationManager = NotificationManagerCompat.from(this).also { it.cancel(5) }
        notificationManager.cancel(6)
        if (!shouldFinishTask()) {
            composer.disableTyping()
            composer.isFocusable = false
        } else {
            onBackPressed()
        }
    }

    /**
     * The account-status receiver is registered as exported and flagged, so onDestroy can
     * unregister it. The sheet is set to expanded before it is shown, and its buttons, dismiss and
     * cancel are handled by the listener objects.
     */
    fun showMotoAccountSheet() {
        Preferences.setBoolean("moto_account_signed_in", false)
        val filter = IntentFilter(accountStatusAction)
        ContextCompat.registerReceiver(this, accountStatusReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        accountReceiverRegistered = true
        Log.d(LogTag.tag(), "showDialogMotoAccountMore")
        val view = AppContainer.inflate(this, R.layout.bottom_sheet_moto_account, null, false)
        val neutralButton = view.findViewById<Button>(R.id.button_neutral)
        val positiveButton = view.findViewById<Button>(R.id.button_positive)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        dialog.setOnShowListener(AccountSheetShowListener(0))
        positiveButton.setOnClickListener(AccountSheetClickListener(dialog, this, 0))
        neutralButton.setOnClickListener(AccountSheetClickListener(dialog, this, 1))
        dialog.setOnDismissListener(SheetDismissListener(2, this))
        dialog.setOnCancelListener(AccountSheetCancelListener(dialog, 0))
        motoAccountSheet = dialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        motoAccountSheet?.show()
    }

    fun showPermissionSnackbar(permission: String) {
        val rootView = window.decorView.rootView
        if (rootView != null) {
            // Only the microphone and notification permissions have messages; the snackbar's
            // settings action is TextNoteAction code 12.
            val message = when (permission) {
                "android.permission.RECORD_AUDIO" -> R.string.message_for_audio_permission_snackbar
                "android.permission.POST_NOTIFICATIONS" -> R.string.message_for_pay_attention_permission
                else -> Log.e("MotoStylus", "Invalid permission type", null)
            }
            showActionSnackbar(rootView, message, R.string.text_for_start_app_settings, TextNoteAction(this, 12))
        }
    }

    /**
     * The progress bar view is looked up again on each call and kept, so hideProgressBar can hide
     * it later.
     */
    fun showProgressBar() {
        val view = findViewById<View>(R.id.progressBar)
        progressBar = (view as ProgressBar).also { it.visibility = View.VISIBLE }
        // Block touches while loading
        window.setFlags(16, 16)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getViewModelClass(): Class<com.motorola.stylus.note.NoteViewModel> {
        // The text note view model class is handed to the base activity through an unchecked cast.
        return TextNoteViewModel::class.java as Class<com.motorola.stylus.note.NoteViewModel>
    }

    /**
     * Only one recording may run at a time across the app: if another is in progress, a toast is
     * shown and the tool bar and keyboard are restored to suit the mode. In auto-record mode the
     * stop/continue receiver is registered before recording starts.
     */
    fun beginRecording() {
        if (AudioSessionState.isRecordingInProgress()) {
            Toast.makeText(this, R.string.audio_recording_in_progress, Toast.LENGTH_LONG).show()
            if (isAutoRecordMode) {
                (bottomToolBar as View).visibility = View.GONE
                composer.hideSoftInput()
            } else {
                (bottomToolBar as View).visibility = View.VISIBLE
                composer.showSoftInput()
            }
            return
        }
        if (isAutoRecordMode) {
            val filter = IntentFilter()
            filter.addAction("STOP_RECORD")
            filter.addAction("CONTINUE_RECORDING")
            // The stop and continue actions are received on the application context. The receiver
            // is not exported, so only this app can control the recording.
            findActivity(this)?.applicationContext?.registerReceiver(recordControlReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
            recordReceiverRegistered = true
        }
        val startAction = TextNoteAction(this, 13)
        // With no music playing, recording starts right away; otherwise audio focus is requested,
        // and recording starts only on an immediate grant. A delayed grant is only logged and
        // starts nothing here.
        val musicIdle = !(audioManagerLazy.value as AudioManager).isMusicActive
        if (musicIdle) {
            startAction.invoke()
        }
        if (!musicIdle) {
            val focusGrantedAction = TextNoteAction(this, 14)
            val result = (audioManagerLazy.value as AudioManager)
                .requestAudioFocus(audioFocusRequestLazy.value as AudioFocusRequest)
            // 0 = failed, 1 = granted, 2 = delayed
            if (result != 0) {
                if (result != 1) {
                    if (result == 2) {
                        Log.d(LogTag.tag(), "LAT: request audio focus [delayed]")
                    }
                } else {
                    focusGrantedAction.invoke()
                }
            } else {
                Log.d(LogTag.tag(), "LAT: request audio focus [failed]")
            }
        }
    }

    /**
     * runCatching swallows any failure while stopping the recorder or posting notifications. In
     * auto-record mode with pay-attention running, notification 5 is replaced by the transcribing
     * notification.
     */
    fun stopRecorder() {
        Log.d(LogTag.tag(), "LAT: StopRecording")
        runCatching {
            audioRecorder.stopRecording()
            val sessionState = AudioSessionState
            sessionState.setRecording(false)
            if (isAutoRecordMode && sessionState.isPayAttentionStarted()) {
                notificationManager = NotificationManagerCompat.from(this)
                notificationBuilder?.setProgress(0, 0, false)
                notificationBuilder = NotificationHelper.buildTranscribingNotification(this, noteTitle.orEmpty())
                val manager = NotificationManagerCompat.from(this)
                val notification = notificationBuilder?.build()
                if (notification != null) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                        // runCatching is inline, so this return leaves stopRecorder entirely and
                        // notification 6 is not cancelled when the notification permission is
                        // missing.
                        return
                    }
                    Log.d(LogTag.tag(), "PayAttention: Transcribing notification")
                    manager.notify(5, notification)
                }
            }
            // notificationManager is lateinit and only set on some paths, so it is initialised
            // here before use.
            if (!::notificationManager.isInitialized) {
                notificationManager = NotificationManagerCompat.from(this)
            }
            notificationManager.cancel(6)
        }
    }

    /** Leaves the recording look: the tool bar no longer keeps the audio item focused. */
    fun setRecordingMode(active: Boolean) {
        bottomToolBar.setAlwaysHasFocusItem(active)
    }

    /**
     * Acts only while the audio state is 1 or 2. Setting finalizeOnStop first makes the recorder's
     * stop callback finalize the recording even when live transcription is on; the live
     * transcriber is unbound and, in auto-record mode, the control receiver is unregistered.
     */
    fun stopRecording() {
        if (currentAudio.state == 1 || currentAudio.state == 2) {
            finalizeOnStop = true
            stopRecorder()
            liveTranscriber.unbindFromService()
            recordingFinished = true
            if (isAutoRecordMode) {
                if (recordReceiverRegistered) {
                    findActivity(this)?.applicationContext?.unregisterReceiver(recordControlReceiver)
                    recordReceiverRegistered = false
                }
                setRecordingMode(false)
            }
        }
    }

    /**
     * Accepting the summary is handled by SummaryCallback code 2 with the localized summary title;
     * dismissing runs TextNoteAction code 19.
     */
    fun showSummaryDialog() {
        val title = this.resources.getString(R.string.text_summary_title)
        val dialog = SummaryDialog(this, composer, isAutoRecordMode)
        dialog.onSummaryAccepted = SummaryCallback(this, 2, title)
        dialog.onDismiss = { TextNoteAction(this, 19).invoke() }
        dialog.show()
    }

    /**
     * Posts under id 5, the same id as the transcribing notification, so it replaces that one;
     * nothing is posted without the notification permission.
     */
    fun showSummarizingNotification() {
        notificationManager = NotificationManagerCompat.from(this)
        notificationBuilder = NotificationHelper.buildSummarizingNotification(this, noteTitle.orEmpty())
        val manager = NotificationManagerCompat.from(this)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                return
            }
            Log.d(LogTag.tag(), "PayAttention: Summarising notification")
            manager.notify(5, notification)
        }
    }

    /**
     * path!! throws when the note has no header. The extension-free name from onRecordingFinished
     * gets ".wav" added, so "rec" becomes "<note dir>/rec.wav". The transcriber is kept in a field
     * so onDestroy can release it.
     */
    fun startOfflineTranscription(audioName: String) {
        val header = viewModel.note?.header
        val path = if (header != null) NoteFileUtils.getFilePath(header, audioName) else null
        val file = File(path!! + ".wav")
        val transcriber = OfflineTranscriber(this, file, isAutoRecordMode)
        offlineTranscriber = transcriber
        transcriber.onResult = TranscriptionAcceptAction(this, audioName, 1)
        transcriber.onError = TextNoteCallback(this, 6)
        transcriber.start()
    }

    final override fun onPlaybackStopped(audio: AudioNote.Audio) {}

    final override fun onAudioData(audioBufferArray: ByteArray) {
        val amplitude = com.bumptech.glide.e_2.k(audioBufferArray)
        composer.callScript("getAudioRecordAmplitude", arrayOf<Any>(amplitude))
    }

    // The recording has begun.
    final override fun onRecordingSaved(audio: AudioNote.Audio) {
        (bottomToolBar as View).visibility = View.GONE
        // The stop button replaces the tool bar, and the main FAB is rebound to the stop item and
        // tinted for recording.
        stopRecordFab.visibility = View.VISIBLE
        mainFab.bindItem(fabStopItemLazy.value as FabItem)
        mainFab.imageTintList =
            ColorStateList.valueOf(this.getColor(R.color.color_main_fab_icon_record_stop))
        composer.hideSoftInput()
        // Typing is disabled while recording, so user edits cannot shift the indexes that
        // appendTranscript relies on.
        composer.disableTyping()
        // Reset so the first transcript text of this recording opens a new paragraph.
        transcriptEndIndex = -1
        launchInScope(RecordingStartedTask(this, null))
    }

    /**
     * The composer is drawn at its full editor height rather than its visible height; the result
     * is scaled with half the visible height as the target, drawn over the note's paper and
     * written to a fixed file name that each call overwrites. An empty list is returned while the
     * composer has no size.
     */
    final override suspend fun createShareImages(note: TextNote): List<String> {
        if (composer.width > 0 && composer.getEditorHeight() > 0) {
            val bitmap = Bitmap.createBitmap(composer.width, composer.getEditorHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            composer.draw(canvas)
            val scaled = bitmap.scaleDown(composer.height / 2)
            val shareable = Bitmap.createBitmap(scaled.width, scaled.height, scaled.config!!)
            val shareCanvas = Canvas(shareable)
            val background = note.header.background
            if (background != null) {
                val drawable = NoteBackground.createPaperDrawable(background, this)
                drawable.setBounds(0, 0, shareCanvas.width, shareCanvas.height)
                drawable.draw(shareCanvas)
            }
            shareCanvas.drawBitmap(scaled, 0.0f, 0.0f, null)
            shareable.writeTo(File(NoteFileUtils.getFilePath(note.header, "TextNoteShareImg.jpg")))
            return listOf("TextNoteShareImg.jpg")
        }
        return emptyList()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tip runnable is attached as a one-shot pre-draw listener, so it runs once, after the
        // tool bar has been laid out; TextNoteAction code 8 is passed to it as the follow-up
        // action.
        if (shouldShowBottomBarTip) {
            val toolBar = bottomToolBar
            val decorView = window.decorView
            val group = decorView as ViewGroup
            val onTipShown = TextNoteAction(this, 8)
            val bar = toolBar as BottomToolBar
            OneShotPreDrawListener.add(bar, BottomBarTipRunnable(bar, bar, group, onTipShown))
        }
    }

    final override fun onAudioFocusChange(focusChange: Int) {
        // -1 is AUDIOFOCUS_LOSS. A permanent focus loss stops the recording only while the audio is
        // in state 1; a transient loss is ignored.
        if (focusChange == -1 && currentAudio.state == 1) {
            stopRecording()
        }
    }

    final override fun onBackPressed() {
        val autoRecord = isAutoRecordMode
        // Back stops the recording unless auto-record mode is on; in the lock-screen journal
        // subclass it always stops.
        if (!autoRecord || this is LockScreenJournalNoteActivity && autoRecord) {
            stopRecording()
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // An open image viewer takes the back press first and is closed, and nothing else happens.
        if (fragment != null && fragment is ImageViewerFragment) {
            if (!fragment.isDetached) {
                Log.d(LogTag.tag(), "BACK PRESSED on ImageViewFragment")
                fragment.closeViewer()
                return
            }
        }
        // An open bottom menu is closed instead of leaving the note.
        if (bottomMenu.hasItems()) {
            bottomMenu.canCloseMenu(true)
        } else {
            // In auto-record mode with pay-attention running and a recording pending, outside the
            // lock-screen journal, back asks first. "Stop and save" ends pay-attention and leaves
            // the note; "continue in background" is handled by ExitDialogClickListener code 1.
            if (isAutoRecordMode && this !is LockScreenJournalNoteActivity &&
                AudioSessionState.isPayAttentionStarted() && audioSavedPath != null
            ) {
                if (isInMultiWindowMode) {
                    titleBar?.setExpanded(false)
                }
                val view = layoutInflater.inflate(R.layout.custom_alert_dialog_2button_vertical, null)
                val builder = androidx.appcompat.app.AlertDialog.Builder(this, R.style.NoteAlertDialogTheme)
                builder.setView(view)
                builder.setTitle(R.string.dialog_title_note_exit)
                builder.setCancelable(true)
                val dialog = builder.create()
                view.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
                val message = view.findViewById<TextView>(R.id.tv_msg)
                message.visibility = View.VISIBLE
                message.setText(R.string.pay_attention_note_exit_confirm_msg)
                val stopButton = view.findViewById<Button>(R.id.btn_negative)
                stopButton.setText(R.string.dialog_note_exit_stop_save)
                stopButton.setOnClickListener {
                    dialog.dismiss()
                    AudioSessionState.stopPayAttention()
                    super.onBackPressed()
                }
                val continueButton = view.findViewById<Button>(R.id.btn_positive)
                continueButton.setText(R.string.dialog_note_continue_bckgrnd)
                continueButton.setOnClickListener(ExitDialogClickListener(dialog, this, 1))
                dialog.show()
                return
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_note)
        // The editor view comes from the Koin pool rather than the layout, and is stretched to
        // fill its container.
        findViewById<ViewGroup>(R.id.composer_container)
            .addView(get<ComposerFactory>().obtain(this).also { composer = it as EditTextComposer })
        composer.updateLayoutParams<ViewGroup.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setupTitleBar()
        bottomMenu = findViewById<View>(R.id.menu_container) as BottomMenuView
        bottomToolBar = findViewById<BottomToolBar>(R.id.bottom_tool_bar).apply {
            setAlwaysHasFocusItem(false)
            onExpandChangeListener = TextNoteCallback(this@TextNoteActivity, 5)
        }
        stopRecordFab = findViewById(R.id.stop_record)
        mainFab = findViewById(R.id.fab)
        textStyleItem = TextStyleItem(this)
        pictureItem = PictureItem(this).also { it.setActive(false) }
        val ocr = OcrItem(this)
        ocr.setSupported(AiCapabilities.isOcrSupported(this))
        ocrItem = ocr
        ocr.setActive(false)
        // Tool bar order is text style, table, picture, OCR, then audio note only if the audio
        // flag is on and live transcription is supported, then summarize only if summarization is
        // enabled, supported and the device is not in the PRC region.
        val items = mutableListOf<Any>(textStyleItem, tableItem, pictureItem, ocrItem)
        liveTranscribeAvailability = AiFeatures.getAiModelStatus(this, AiUseCase.USE_CASE_LAT)
        if (FeatureFlags.audioNoteEnabled && AiFeatures.isSupported(liveTranscribeAvailability)) {
            items.add(audioNoteItem)
        }
        summarizationAvailability =
            AiFeatures.getAiModelStatus(this, AiUseCase.USE_CASE_TEXT_SUMMARIZATION)
        if (FeatureFlags.isSummarizationEnabled() && AiFeatures.isSupported(summarizationAvailability) &&
            !RegionConfig.isPrcDevice
        ) {
            items.add(summarizeItem)
        }
        bottomToolBar.setup(items)
        composer.setCallback(TextNoteComposerCallback(this, composer))
        composer.setOnLongClickListener(NoteLongClickListener(composer, this, 1))
        imageCaptionAvailability = AiFeatures.getAiModelStatus(this, AiUseCase.USE_CASE_IMAGE_CAPTION)
        offlineTranscribeAvailability =
            AiFeatures.getAiModelStatus(this, AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        // The insets listener and the insets animation callback share this one boolean ref, which
        // lets them exchange whether the keyboard is visible.
        val keyboardVisible = Ref.BooleanRef()
        val root = findViewById<View>(R.id.root)
        ViewCompat.setOnApplyWindowInsetsListener(root, KeyboardInsetsListener(this, keyboardVisible))
        ViewCompat.setWindowInsetsAnimationCallback(root, KeyboardAnimationCallback(keyboardVisible, root))
        // Touches stay blocked by the progress bar until onNoteReady hides it.
        showProgressBar()
        val firstLoad = Ref.BooleanRef()
        firstLoad.element = true
        // The router gets the saved state and a first-load flag that starts as true.
        NoteInitTask(this, savedInstanceState, firstLoad).route()
    }

    /**
     * Receivers are unregistered before super.onDestroy. An ongoing recording is closed out: the
     * recording flag is cleared if a path is pending, pay-attention is stopped only if this
     * activity started it, a recording in state 1 or 2 is committed into the saved delta, and
     * notifications 5 and 6 are cancelled.
     */
    final override fun onDestroy() {
        if (accountReceiverRegistered) {
            unregisterReceiver(accountStatusReceiver)
        }
        offlineTranscriber?.release()
        offlineTranscriber = null
        val sessionState = AudioSessionState
        if (sessionState.isPayAttentionStarted() || sessionState.isRecordingInProgress()) {
            if (audioSavedPath != null) {
                sessionState.setRecording(false)
            }
            if (sessionState.isPayAttentionStarted() && isAutoRecordMode && autoRecordStarted) {
                sessionState.stopPayAttention()
            }
            if (currentAudio.state == 1 || currentAudio.state == 2) {
                commitRecordedAudio()
            }
            notificationManager = NotificationManagerCompat.from(this).also { it.cancel(5) }
            notificationManager.cancel(6)
        }
        if (recordReceiverRegistered) {
            findActivity(this)?.applicationContext?.unregisterReceiver(recordControlReceiver)
            recordReceiverRegistered = false
        }
        super.onDestroy()
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val title = savedInstanceState.getString("note_title", null)
        // An empty saved title is ignored, so the loaded title stays.
        if (title != null && title.length != 0) {
            viewModel.note?.header?.title = title
            setNoteTitle(title)
            titleBar?.titleView?.text = title
        }
        textStyleItem.bold = savedInstanceState.getBoolean("bold_style_enabled", false)
        textStyleItem.italic = savedInstanceState.getBoolean("italic_style_enabled", false)
        textStyleItem.underline = savedInstanceState.getBoolean("underline_style_enabled", false)
        val sizeIndex = savedInstanceState.getInt("text_size_in_seek_bar", 3)
        // The size is stored as an enum ordinal; index 3 is the default, and an ordinal out of
        // range falls back to NONE.
        textStyleItem.textSize = TextSize.values().getOrNull(sizeIndex) ?: TextSize.NONE
        // uiMode & 0x30 == 32 is UI_MODE_NIGHT_YES, so the default colour is white (-1,
        // 0xFFFFFFFF) in night mode and black (-16777216, 0xFF000000) otherwise.
        val defaultColor = if ((resources.configuration.uiMode and 0x30) == 32) -1 else -16777216
        textStyleItem.textColor = savedInstanceState.getInt("text_color_set", defaultColor)
    }

    final override fun onResume() {
        // On a folded device that reports the cover display, every intent except auto-record gets
        // a non-cancelable "flip open" dialog, reused if one is already showing; once unfolded,
        // any dialog still showing is dismissed. super.onResume runs on every path.
        if (DisplayState.isCliSupported(this) && DisplayState.isFolded(this)) {
            if (intent?.action != "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                Log.d(LogTag.tag(), "show flip open to continue...")
                val view = TextView(this)
                view.text = getString(R.string.cli_flip_open_to_continue)
                view.setTextAppearance(R.style.HelloUi_Body_Large)
                view.gravity = 1
                val shown = flipOpenDialog
                if (shown != null && shown.isShowing) {
                    super.onResume()
                    return
                }
                val dialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
                flipOpenDialog = dialog
                // ColorDrawable(0) is fully transparent, so only the message text shows.
                dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
                flipOpenDialog?.show()
                super.onResume()
                return
            }
        }
        val shown = flipOpenDialog
        if (shown != null && shown.isShowing) {
            flipOpenDialog?.dismiss()
            flipOpenDialog = null
        }
        super.onResume()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Outside auto-record mode a pending recording is committed before the state is saved, so
        // the saved delta already holds the player.
        if (audioSavedPath != null && !isAutoRecordMode) {
            commitRecordedAudio()
        }
        outState.putBoolean("bold_style_enabled", textStyleItem.bold)
        outState.putBoolean("italic_style_enabled", textStyleItem.italic)
        outState.putBoolean("underline_style_enabled", textStyleItem.underline)
        // The keys written here are the ones onRestoreInstanceState reads; the text size is stored
        // by ordinal.
        outState.putInt("text_size_in_seek_bar", textStyleItem.textSize.ordinal)
        outState.putInt("text_color_set", textStyleItem.textColor)
        if (noteTitle.orEmpty().length > 0) {
            outState.putString("note_title", noteTitle)
        }
    }

    final override fun onStop() {
        // The flip dialog is dropped on stop, so the next onResume decides again whether one is
        // needed.
        val shown = flipOpenDialog
        if (shown != null && shown.isShowing) {
            flipOpenDialog?.dismiss()
            flipOpenDialog = null
        }
        super.onStop()
    }

    final override fun onUserLeaveHint() {
        // Leaving the note with Home stops recording in normal mode; auto-record keeps recording
        // in the background.
        if (!isAutoRecordMode) {
            stopRecording()
        }
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The keyboard comes back only after content has loaded, while the window has focus and no
        // dialog or text style popup is open.
        if (contentLoaded.get() && hasFocus && !isDialogShowing) {
            if (textStyleItem.isPopupShowing()) {
                return
            }
            composer.showSoftInput()
        }
    }

    final override suspend fun loadNote(note: TextNote, owner: androidx.lifecycle.SavedStateHandle) {
        super.loadNote(note, owner)
        // Content kept in saved state wins over the note's stored content, so an edit survives
        // recreation; !! throws if neither source has a value.
        val delta = (noteState.getString("last_delta") ?: note.contentDelta)!!
        var html = (noteState.getString("last_html") ?: note.html)!!
        // Empty HTML is replaced by the blank placeholder, and hasAudio is only worked out from a
        // non-empty delta when the HTML is not empty.
        if (html.length == 0) {
            html = EMPTY_CONTENT_HTML
        } else if (delta.length != 0) {
            (viewModel.note as TextNote?)?.setHasAudio(delta.contains("\"insert\":{\"audioPlayer\":", false))
        }
        if (viewModel.isNewNote && isAutoRecordMode) {
            Log.d(LogTag.tag(), "set the category as personal")
            setCategoryId(-97L)
        }
        launchInScope(NoteContentTask(this, null))
        val onContentSet = TextNoteAction(this, 9)
        // A non-empty delta is preferred; the HTML is only used when the delta is empty. Either
        // way, TextNoteAction code 9 runs once the content has been set.
        if (delta.length > 0) {
            composer.callScript(
                "setContentDelta",
                arrayOf<Any>(delta),
                ComposerResultCallback(onContentSet, 1)
            )
        } else {
            composer.setHtmlContent(html) { onContentSet.invoke() }
        }
        // Clearing the editor's history right after the content call keeps the load itself out of
        // undo.
        composer.callScript("clearEditHistory")
    }

    final override fun onRecordingPaused(audio: AudioNote.Audio) {}

    final override fun onTitleEditStarted() {
        clearComposerFocus()
        super.onTitleEditStarted()
        composer.enableTyping()
    }

    /**
     * Example: with live transcription on, startRecording set finalizeOnStop to false, so a stop
     * the recorder reports on its own only inserts the player. A stop through stopRecording sets
     * it to true first and finalizes once; recordingStopHandled blocks any repeat.
     */
    final override fun onRecordingStopped(audio: AudioNote.Audio) {
        if (!recordingStopHandled && finalizeOnStop) {
            onRecordingFinished()
            recordingStopHandled = true
            liveTranscriptionActive = false
        } else {
            insertAudioPlayer(currentAudio.path.toFileName())
            isRecordingActive = false
        }
    }

    final override fun onCategoryEditStarted() {
        clearComposerFocus()
        super.onCategoryEditStarted()
        composer.enableTyping()
    }

    final override fun onRecordingTick(duration: Long) {
        recordingDuration = duration
        // The duration is divided by 1000 with integer division before formatting, so 65400
        // becomes 65.
        composer.callScript("getCurrentRecordingTime", arrayOf<Any>(TimeFormat.formatDuration(duration / 1000)))
    }

    // The paused recording goes on.
    final override fun onRecordingStarted(audio: AudioNote.Audio) {}

    /**
     * Shows a note image full screen, loaded with Glide from absolutePath; both paths are kept as
     * fragment arguments. The back, photo and delete views each get ImageViewerClickListener, with
     * codes 0, 1 and 2.
     */
    class ImageViewerFragment : Fragment() {
        var relativePath: String by FragmentArgument()
        var absolutePath: String by FragmentArgument()

        final override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val view = inflater.inflate(R.layout.fragment_image_viewer, container, false)
            view.findViewById<View>(R.id.back).setOnClickListener(ImageViewerClickListener(this, 0))
            val photoView = view.findViewById<PhotoView>(R.id.photo_view)
            Glide.with(photoView).load(absolutePath).into(photoView)
            photoView.setOnClickListener(ImageViewerClickListener(this, 1))
            view.findViewById<View>(R.id.delete).setOnClickListener(ImageViewerClickListener(this, 2))
            return view
        }

        final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val dispatcher = requireActivity().onBackPressedDispatcher
            // The back callback is tied to the view lifecycle, so it is removed together with the
            // view.
            dispatcher.addCallback(viewLifecycleOwner, true, ImageViewerBackHandler(this))
        }

        /**
         * Removes the viewer with a fade, shows the tool bar again if it was hidden and turns
         * typing back on; requireActivity is cast, so the fragment must be hosted by a
         * TextNoteActivity.
         */
        fun closeViewer() {
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                .remove(this)
                .commit()
            val activity = requireActivity() as TextNoteActivity
            if ((activity.bottomToolBar as View).visibility == View.GONE) {
                (activity.bottomToolBar as View).visibility = View.VISIBLE
            }
            activity.composer.enableTyping()
        }

        companion object
    }

    companion object {
        // 41 empty paragraphs used as the content of a new note
        val EMPTY_CONTENT_HTML: String = (0..40).map { "<p><br></p>" }.reduce { acc, s -> acc + s }
    }
}
