/*
 * Runs the text layer of a note page: an EditComposer editor driven through script calls, plus
 * toolbar items, undo and redo, audio recording, transcription and summaries. A tap on the audio
 * item goes through onAudioNoteClick, which checks permissions, then requestRecording, which
 * handles audio focus, then startRecording, which starts the recorder. The recorder's callbacks
 * (RecorderListener) switch the UI, tick the timer and feed the amplitude to the editor. Live
 * transcript text is placed through lineIndex and transcriptEnd, and on stop audioRecordingStopped
 * inserts the audio and may start offline transcription. The editor's content is kept in the
 * activity's editorState under "last_delta" and "last_html": queryNote loads it and
 * commitRecordedAudio patches it.
 */
package app.note.actions

import app.aicore.LoadState as AiStatus
import ai.AiCapabilities as AiSupport
import app.aicore.AiUseCase
import app.aicore.LiveTranscriptionViewModel as SpeechRecognizer
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import app.aicore.LoadState as AiAvailability
import app.ai.helper.AiModels
import app.ai.helper.AiDownloadDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteItem as BaseNote
import com.motorola.stylus.note.NoteItem as EditableNote
import com.motorola.stylus.note.NoteSegment as HistoryAction
import com.motorola.stylus.note.NoteRecorder
import com.motorola.stylus.note.MergedNoteData as MergedNote
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils as NoteFiles
import com.motorola.stylus.note.AbstractNoteLayers as PageContainer
import com.motorola.stylus.note.DatabaseProvider as RectUtils
import com.motorola.stylus.note.NoteCanvasContext as RenderMode
import com.motorola.stylus.note.SearchInfo as TextExport
import com.motorola.stylus.note.TranscriptionDialogs as TranscriptionDisclaimer
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import com.motorola.stylus.note.text.composer.EditComposer
import com.motorola.stylus.note.text.composer.EditTextComposer
import og.AppContainer as ContextUtils
import common.preference
import ime.hideSoftInput
import common.SummaryCallback as SummaryHandler
import ui.ButtonState as FabStyle
import app.stylus.FeatureFlags as FeatureConfig
import app.stylus.PayAttentionState as RecordingSession
import host.HostUtils
import app.doodle.ToolbarToggleItem as BottomItem
import app.doodle.OcrMenuItem as HandwritingItem
import kotlinx.coroutines.launch
import app.draw.BaseDrawLayer as Layer
import app.draw.DrawLayerParent2 as LayerHost
import app.draw.DrawLayerParent as LayerHostImpl
import com.motorola.stylus.note.NoteViewModel as NoteModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs as Prefs
import provider.LayerValueProvider
import app.audio.ops.AudioOperation as AudioRecorder
import app.audio.ops.AudioPlayState as RecordSource
import app.audio.ops.AudioOperationListener as RecorderListener
import scale.ScaleMath
import app.summary.SummaryObserver as RecognizedTextObserver
import app.summary.SummaryDialog
import app.note.actions.NoteBroadcastReceiver as RecordingReceiver
import app.note.actions.ActivityResultHandler as PermissionResultCallback
import app.note.actions.DialogButtonClickListener as AccountButtonListener
import app.note.actions.DialogDismissListener as AccountDismissListener
import app.note.actions.ImageCopyCoroutine as InsertImageTask
import app.note.actions.FlushAudioBufferJob as AudioDataTask
import app.note.actions.TranscribeResultHandler as TranscriptResultCallback
import app.note.actions.CallbackReceiver as ResultCallback
import app.note.actions.ComposerCallback as LayerCallback
import app.note.actions.TextStyleMenuItem as TextStyleItem
import app.note.actions.FontSize as TextSize
import app.note.actions.PictureToolItem as FormatItem
import app.note.actions.AudioInsertCoroutine as PrepareRecordTask
import app.note.actions.InsertTextCoroutine as InsertAudioTask
import app.note.actions.NoteInitJob as RestoreTextTask
import app.note.ServiceProviderLambda as RecognizerFactory
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteLayerOwner
import strings.toFileName
import strings.toFileTitle
import coroutine.CoroutineLauncher as TaskRunner
import toolbar.EditMode
import app.ui.ToolbarItemType as ItemType
import app.ui.ActionItem as MenuActionItem
import app.ui.ActionPosition as ShowMode
import app.ui.ActionItem as ToolbarItem
import transcribe.OfflineTranscriber as Transcriber
import app.note.DialogDismissCancelListener as CancelListener
import app.note.DialogCancelListener
import app.note.DialogClickListener as PositiveClickListener
import app.note.BottomSheetExpander as ShowListener
import app.note.SnackbarAction as SnackbarCallback
import app.settings.SystemPropertiesMethods as DeviceFlags
import app.settings.LogTags as LogTag
import app.settings.NotificationFactory as RecordingNotifications
import app.settings.DimensionUtils as TimeFormat
import notecanvas.ZoomGestureHandler as Viewport
import notecanvas.ZoomGestureHandler as ViewportController
import widget.Snackbars
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * The layer is its own audio-focus listener and recorder listener, so callbacks from AudioManager
 * and from the recorder act on the same fields below. As a Layer it reports type 15, draws the
 * editor into page snapshots, sends undo and redo to the editor script and adds its own toolbar
 * items.
 */
class AudioRecordingPart(owner: EditComposer, host: LayerHost) :
    Layer(owner, host, 0), AudioManager.OnAudioFocusChangeListener, RecorderListener {

    /** The view that shows this layer: its [EditComposer]. */
    val page: NoteLayerOwner get() = owner
    /**
     * Reused by getLayerRect, which copies bounds into it on each call, so every caller gets this
     * same instance back.
     */
    private val layerRect = RectF()
    /**
     * Read only by onDrawModeChanged, which enables the undo or redo item when its count is above
     * zero.
     */
    var undoCount = 0
    var redoCount = 0
    /**
     * Set to the inverse of live transcription in startRecording and set to true in
     * stopRecordingIfActive; onRecordingStopped takes the full stop path only when this is true
     * and stopHandled is false.
     */
    var transcribeOnStop = false
    /**
     * Cleared by onSizeChanged.
     */
    var needsHeightUpdate = false
    /**
     * Refreshed at the end of every onVisibleRectChanged; draw skips the snapshot while either
     * size is 0, and getRect uses both for the text bounds.
     */
    var editorHeight = 0
    var editorWidth = 0
    /**
     * Editor character index where the next transcript line or audio goes; updateTranscript and
     * audioRecordingStopped move it forward and put the cursor there.
     */
    @JvmField var lineIndex = 0
    var needsRefresh = false
    /**
     * Reset in startRecording and set once onRecordingStopped has run the full stop path, so any
     * later stop callback only inserts the audio.
     */
    var stopHandled = false
    var recordingActive = false
    /**
     * Copied from currentAudio.path when recording starts and cleared by commitRecordedAudio and
     * audioRecordingStopped; while it is non-null, checkNotificationPermission does not start
     * another recording and onSaveInstanceState commits the recording.
     */
    var audioPath: String? = null
    /**
     * Set after stopRecordingIfActive unbinds the recognizer; commitRecordedAudio stops the
     * recording itself only while this is false.
     */
    var recognizerStopped = false
    /**
     * onVisibleRectChanged sets this to true for type 1 and to false for type 2; other types leave
     * it unchanged.
     */
    var canDrag = false
    /**
     * Holds the last account sheet built by showMotoAccountDialog.
     */
    var accountDialog: BottomSheetDialog? = null
    /**
     * Tells release that accountStatusReceiver was registered and must be unregistered.
     */
    var accountReceiverRegistered = false
    /**
     * Chooses the pay-attention path: notification permission before recording, a broadcast
     * receiver for stop and continue, progress notifications, and offline transcription after
     * stop.
     */
    var payAttentionMode = false
    /**
     * Keeps requestRecording from registering stopRecordReceiver twice; release clears it after
     * unregistering.
     */
    private var stopReceiverRegistered = false
    /**
     * Assigned by several notification methods; stopRecording checks isInitialized before use
     * because reading an unassigned lateinit property throws.
     */
    lateinit var notificationManager: NotificationManagerCompat
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Kept so onDestroy can reset and dismiss a summary dialog that is still open.
     */
    var summaryDialog: SummaryDialog? = null
    /**
     * Kept so release and onDestroy can release a transcription that is still running.
     */
    var transcriber: Transcriber? = null
    /**
     * True from startRecording until the recording is inserted; insertAudio does nothing while it
     * is false.
     */
    var audioPending = false
    /**
     * Last value passed to onRecordingTick; commitRecordedAudio writes it as the player's
     * totalDuration.
     */
    var recordingTime = 0L

    /**
     * Built on first access; the editComposer getter casts its value to EditComposer, so every
     * script call below goes through this one instance.
     */
    val composerLazy: Lazy<Any?> = lazy(LayerAction(this, 5))
    /**
     * The init block replaces this with the model status for text summarization; getChildren drops
     * the summarize item while it is NOT_SUPPORTED.
     */
    var summarizeStatus: AiStatus = AiStatus.NOT_SUPPORTED
    var speechStatus: AiStatus = AiStatus.NOT_SUPPORTED
    var audioNoteStatus: AiStatus = AiStatus.NOT_SUPPORTED
    /**
     * transcribe refreshes this on each call and passes the previous value to the status lookup.
     */
    var offlineTranscribeStatus: AiStatus = AiStatus.NOT_SUPPORTED
    /**
     * Returned by both getLayerType and getLayerIndex, and used as the left side in compareTo.
     */
    val layerPriority = 15
    /**
     * Backed by the settings store under "toggle_bottom_tool_bar_tip", with true as the default.
     */
    private var shouldShowToggleBottomToolBarTip: Boolean by preference(
        Prefs.store, "toggle_bottom_tool_bar_tip", true, false, null
    )
    /**
     * One frame height plus five times 90 percent of it, truncated; a frame height of 1000 gives
     * 1000 + 900 * 5 = 5500.
     */
    @JvmField var contentHeight: Int = (host as LayerHostImpl).owner.let {
        it.getFrameHeight() + (it.getFrameHeight() * 0.9f).toInt() * 5
    }
    /**
     * Int.MAX_VALUE sets no upper bound until something assigns a smaller value.
     */
    @JvmField var maxContentHeight = Int.MAX_VALUE
    val editable = true
    val loaded = AtomicBoolean(false)
    val pendingLayers: MutableList<Any?> = Collections.synchronizedList(ArrayList())
    /**
     * Starts true, and queryNote sets it to true again whenever the saved state carries text or
     * images to import.
     */
    var pendingImport = true
    val dirtyRect = RectF()
    // The layer is built when its editor view attaches, after the activity started: its launchers
    // go on the activity's registry directly.
    val activityResultLauncher = (HostUtils.activityOf(page) as DrawNoteActivity).activityResultRegistry.register("text_layer_result_0_${hashCode()}", ActivityResultContracts.StartActivityForResult(), PermissionResultCallback(this, 0)::onActivityResult)
    val audioManagerLazy: Lazy<Any?> = lazy(LayerAction(this, 1))
    val focusRequestLazy: Lazy<Any?> = lazy(LayerAction(this, 0))
    val handler = Handler()
    /**
     * A click runs LayerAction index 4; getChildren leaves this item out unless the audio-note
     * feature is on and audioNoteStatus is supported.
     */
    val audioRecordItem = BottomItem(
        R.drawable.ic_audio_note, 5, 0, LayerAction(this, 4), ItemType.Clickable, 2
    ).apply { mode = EditMode.WRITE }
    /**
     * Permission results for recording go to PermissionResultCallback index 1, and those for
     * notifications (next line) go to index 2.
     */
    val audioPermissionLauncher = (HostUtils.activityOf(page) as DrawNoteActivity).activityResultRegistry.register("text_layer_result_1_${hashCode()}", ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 1)::onActivityResult)
    val notificationPermissionLauncher = (HostUtils.activityOf(page) as DrawNoteActivity).activityResultRegistry.register("text_layer_result_2_${hashCode()}", ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 2)::onActivityResult)
    /**
     * getRecorder casts this value to the AudioRecorder that startRecording and stopRecording
     * drive.
     */
    val recorderLazy: Lazy<Any?> = lazy(LayerAction(this, 2))
    /**
     * The recording being prepared or made; state 0 is a fresh one, and stopRecordingIfActive,
     * onDestroy and onAudioFocusChange treat states 1 and 2 as active. insertAudio replaces it
     * with a fresh one.
     */
    var currentAudio = AudioNote.Audio(state = 0)
    /**
     * requestRecording registers this on the application context in pay-attention mode, and
     * release unregisters it.
     */
    val stopRecordReceiver = RecordingReceiver(this, 0)
    /**
     * getViewport casts this value to the zoom and scroll controller that onVisibleRectChanged
     * follows.
     */
    val viewportLazy: Lazy<Any?> = lazy(LayerValueProvider(host, 1))
    /**
     * Both history items start disabled; onDrawModeChanged enables them from undoCount and
     * redoCount, and getItems hides them in draw mode. Undo runs LayerCallback index 2, redo index
     * 0.
     */
    val undoItem = MenuActionItem(
        0, R.drawable.ic_menu_undo, 0, 0, 2, 0, ShowMode.Always, "undo", LayerCallback(this, 2)
    ).apply { setEnabled(false) }
    val redoItem = MenuActionItem(
        0, R.drawable.ic_menu_redo, 1, 0, 2, 0, ShowMode.Always, "redo", LayerCallback(this, 0)
    ).apply { setEnabled(false) }
    val formatItem = FormatItem(this).apply { mode = EditMode.WRITE }
    /**
     * The item is built either way, but getChildren also adds it only where OCR is supported.
     */
    val handwritingItem = HandwritingItem(this).apply {
        // Shown only where text recognition is supported; the OCR tool is a write-mode tool.
        setVisible(AiSupport.isOcrSupported(page.getRequireContext()))
    }
    val textStyleItem = TextStyleItem(this).apply { editMode = EditMode.WRITE }
    /**
     * A click runs LayerAction index 13; getChildren keeps it only on non-PRC devices with
     * summarization enabled and a supported model status.
     */
    val summarizeItem = BottomItem(
        R.drawable.ic_summarize_text, 7, 0, LayerAction(this, 13), ItemType.Clickable, 2
    )

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must come
     * after summarizeItem, which it sets to write mode.
     */
    init {
        summarizeStatus = AiModels.getAiModelStatus(page.getRequireContext(), AiUseCase.USE_CASE_TEXT_SUMMARIZATION)
        summarizeItem.mode = EditMode.WRITE
    }

    /**
     * Both mode toggles are always in getChildren; each is tagged with the mode it belongs to and
     * runs its own LayerAction index, 17 or 19.
     */
    val drawModeItem = BottomItem(
        R.drawable.ic_toggle_write, 0, R.string.tip_bottom_item_draw_mode,
        LayerAction(this, 17), ItemType.Clickable, 2
    ).apply { mode = EditMode.DRAW }
    val writeModeItem = BottomItem(
        R.drawable.ic_toggle_draw, 0, R.string.tip_bottom_item_write_mode,
        LayerAction(this, 19), ItemType.Clickable, 2
    ).apply { mode = EditMode.WRITE }
    /**
     * The tip string is used only when the support_v6_p1_features resource is false; otherwise the
     * tip id is 0. The context comes from the global dependency container, since this runs during
     * construction.
     */
    val insertTableItem = BottomItem(
        R.drawable.ic_bottom_item_table, 2,
        if (!GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features))
            R.string.tip_bottom_item_insert_table else 0,
        LayerAction(this, 15), ItemType.Clickable, 2
    ).apply { mode = EditMode.WRITE }
    /**
     * onRecordingSaved binds the main FAB to this style while a recording runs.
     */
    val stopFabStyleLazy: Lazy<Any?> = lazy(LayerAction(this, 11))
    /**
     * A concurrent queue, so onAudioDataReceived can offer text from any thread before the task it
     * launches runs on the activity's scope.
     */
    val audioDataQueue = ConcurrentLinkedQueue<String>()
    /**
     * -1 means no transcript line is open; onRecordingSaved resets it so the first partial result
     * of a recording opens a new line.
     */
    var transcriptEnd = -1
    val recognizerLazy: Lazy<Any?> = lazy(RecognizerFactory.RESOLVE_SERVICE)
    /**
     * startRecording attaches this to the recognizer's transcriptionLiveData, with the activity as
     * lifecycle owner, when live transcription is on.
     */
    val recognitionObserver = RecognizedTextObserver(2, this)
    val apiVersion = "2"
    /**
     * The intent action that showMotoAccountDialog listens for with accountStatusReceiver.
     */
    val lenovoUserStatusAction = "com.motorola.account.LENOVOUSER_STATUS"
    val accountStatusReceiver = RecordingReceiver(this, 1)

    companion object {
        // Placeholder content for an empty editor: 208 empty paragraphs.
        val emptyParagraphsHtml: String = (0..207).map { "<p><br></p>" }.reduce { acc, s -> acc + s }

        // Entry point of the audio item: it launches PrepareRecordTask first, so that task runs
        // even when permission is later refused, and then goes down the permission path.
        @JvmStatic
        fun onAudioNoteClick(part: AudioRecordingPart) {
            part.launchTask(PrepareRecordTask(part, null))
            // A result of 0 is PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(part.page.getRequireContext(), "android.permission.RECORD_AUDIO") == 0) {
                // In pay-attention mode the notification permission is checked first, and
                // checkNotificationPermission then calls requestRecording itself.
                if (part.payAttentionMode) {
                    part.checkNotificationPermission()
                } else {
                    part.requestRecording()
                }
            } else {
                val activity = HostUtils.activityOf(part.page) as DrawNoteActivity
                // The rationale flag is true after an earlier denial, so the user gets a snackbar
                // leading to app settings instead of another prompt; in pay-attention mode
                // PermissionDeniedExit also runs.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                    part.showPermissionSnackbar("android.permission.RECORD_AUDIO")
                    if (part.payAttentionMode) {
                        TaskRunner.launch(PermissionDeniedExit(part))
                    }
                } else {
                    // The rationale flag is also false on a first request, so the system prompt is
                    // shown here and its result goes to PermissionResultCallback index 1.
                    part.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO")
                }
            }
        }

        // Starts the recorder for currentAudio, first binding the live recognizer if that feature
        // is on; it is normally reached after permission and audio focus are settled.
        @JvmStatic
        fun startRecording(part: AudioRecordingPart) {
            // Without live transcription, the first stop callback must take the full stop path, so
            // transcribeOnStop is true from the start; with it, stopRecordingIfActive sets it
            // later.
            part.transcribeOnStop = !FeatureConfig.isLiveTranscriptionEnabled()
            part.audioPending = true
            val live = FeatureConfig.isLiveTranscriptionEnabled()
            if (live) {
                part.getRecognizer().bindToService()
                part.getRecognizer().transcriptionLiveData.observe(HostUtils.activityOf(part.page) as DrawNoteActivity, part.recognitionObserver)
                part.recordingActive = true
                part.recognizerStopped = false
            }
            // Copied before the recorder starts, so commitRecordedAudio knows which file to link
            // even if currentAudio is replaced.
            part.audioPath = part.currentAudio.path
            part.stopHandled = false
            // If the permission was revoked in the meantime, the app-details settings screen opens
            // instead; the flags set above stay set and no recorder starts.
            if (ContextCompat.checkSelfPermission(HostUtils.activityOf(part.page) as DrawNoteActivity, "android.permission.RECORD_AUDIO") != 0) {
                val context = HostUtils.activityOf(part.page) as DrawNoteActivity
                val intents = arrayOf(
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.packageName))
                )
                startActivitiesSafely(context, null, true, *intents)
            } else {
                // The recorder gets the activity as its context and the recognizer as its session
                // before it starts.
                part.getRecorder().context = HostUtils.activityOf(part.page) as DrawNoteActivity
                part.getRecorder().sessionInfo = part.getRecognizer()
                // With no note or no file path, nothing starts and audioPending stays true.
                val note = ((HostUtils.activityOf(part.page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
                if (note != null) {
                    val path = NoteFiles.getAudioFilePath(note, part.currentAudio.path)
                    if (path != null) {
                        // The timer and the shared recording flag are reset only after the
                        // recorder was actually asked to start.
                        part.getRecorder().startRecording(part.currentAudio, path, 3600000L, FeatureConfig.isLiveTranscriptionEnabled())
                        part.recordingTime = 0L
                        RecordingSession.setRecording(true)
                    }
                }
            }
        }

        // Before the summary dialog opens, non-PRC devices with account single sign-on are checked
        // for an online account; a first tap while online shows only a sign-in snackbar.
        @JvmStatic
        fun onSummarizeClick(part: AudioRecordingPart) {
            // PRC devices skip the account check and go straight to the summary dialog.
            if (!DeviceFlags.isPrcDevice) {
                val canSSO = LenovoIDApi.isCanSSO(part.page.getRequireContext())
                Log.d("MotoAccountUtil", "isSSOAvailable = $canSSO")
                if (canSSO) {
                    val requireContext = part.page.getRequireContext()
                    val status = LOGIN_STATUS.ONLINE
                    Log.d("MotoAccountUtil", "isUserLoggedIn = " + (status == LenovoIDApi.getStatus(requireContext)))
                    // Not online: the signed-in flag is cleared, the account sheet opens and the
                    // summary dialog is not shown on this tap.
                    if (status != LenovoIDApi.getStatus(requireContext)) {
                        Prefs.setBoolean("moto_account_signed_in", false)
                        part.showMotoAccountDialog()
                        return
                    }
                    // Online but not yet flagged: the snackbar is shown, the flag is set and the
                    // method returns, so the summary dialog opens only on the next tap.
                    if (!Prefs.getBoolean2("moto_account_signed_in", false)) {
                        val context = part.page.getRequireContext()
                        val userName = LenovoIDApi.getUserName(context)
                        val activity = ContextUtils.findActivity(context)
                        val snackbar = if (activity != null) {
                            Snackbar.make(
                                activity.findViewById(android.R.id.content),
                                context.getString(R.string.sso_message, userName),
                                3000
                            ).also {
                                val view = it.view
                                // Wrap-content size with a 300-pixel bottom margin, so the
                                // snackbar sits above the bottom of the content view.
                                val params = FrameLayout.LayoutParams(-2, -2)
                                params.gravity = 81
                                params.setMargins(0, 0, 0, 300)
                                view.layoutParams = params
                            }
                        } else {
                            null
                        }
                        if (snackbar != null) {
                            snackbar.addCallback(SnackbarCallback(1, part))
                            snackbar.show()
                        }
                        // The flag is set even when no activity was found and no snackbar was
                        // shown.
                        Prefs.setBoolean("moto_account_signed_in", true)
                        return
                    }
                }
            }
            // Reached on PRC devices, when single sign-on is unavailable, or when the user is
            // online and already flagged as signed in.
            part.showSummaryDialog()
        }
    }

    override fun isEditable(): Boolean {
        return editable
    }

    // Replaces the recorder placeholder in the saved delta and html with a player for the recorded file.
    fun commitRecordedAudio() {
        // Works on a local copy, since this.audioPath is cleared at the end whatever else happens.
        val audioPath = this.audioPath
        if (audioPath != null) {
            val title = audioPath.toFileTitle()
            val url = "js_read_audio_file/" + this.audioPath
            // stopRecordingIfActive sets recognizerStopped, so this call is made only when the
            // recording was not stopped that way.
            if (!recognizerStopped) {
                stopRecordingIfActive()
            }
            val delta = (HostUtils.activityOf(page) as DrawNoteActivity).editorState.getString("last_delta")
            if (delta != null && !delta.isBlank()) {
                var replaced = false
                try {
                    val json = JSONObject(delta)
                    if (json.has("ops") && json.get("ops") is JSONArray) {
                        val ops = json.getJSONArray("ops")
                        val length = ops.length()
                        // Only the first insert op that carries audioRecorder "true" is replaced;
                        // the loop breaks after it.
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
                                    player.put("totalDuration", recordingTime)
                                    insert.put("audioPlayer", player)
                                    val activity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
                                    // The patched delta goes back into editorState and into the
                                    // merged note, and the note is marked edited so the change is
                                    // saved.
                                    activity.editorState.putString("last_delta", json.toString().replace("\\\\/", "/"))
                                    val note = ((ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity)
                                        .getNoteViewModel() as NoteModel).note as EditableNote?
                                    val merged = note as MergedNote?
                                    if (merged != null) {
                                        merged.setDelta(
                                            (ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity)
                                                .editorState.getString("last_delta").toString()
                                        )
                                    }
                                    (ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity).getNoteViewModel().setEdited(true)
                                    replaced = true
                                    break
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // On malformed JSON, replaced stays false, so the html and the cursor are left
                    // alone; audioPath is still cleared below.
                    Log.d(LogTag.tag(), "LAT JSONException: $e")
                }
                // The html is patched only after the delta was, so the two stored forms keep the
                // same content.
                if (replaced) {
                    val html = (HostUtils.activityOf(page) as DrawNoteActivity).editorState.getString("last_html")
                    // The prefix check only guards the exact replacement below; a recorder div in
                    // any other form is left unchanged.
                    if (html != null && html.contains(
                            "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder>"
                        )
                    ) {
                        val updated = html.replace(
                            "<div class=\"audioRecorder\" contenteditable=\"false\"><audio-recorder></audio-recorder></div>",
                            "<audio-player-element class=\"audioPlayer\" src=\"" + url + "\" title=\"" + title +
                                "\" controls=\"\" contenteditable=\"false\"></audio-player-element>"
                        )
                        (HostUtils.activityOf(page) as DrawNoteActivity).editorState.putString("last_html", updated)
                        val note = ((ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity)
                            .getNoteViewModel() as NoteModel).note as EditableNote?
                        val merged = note as MergedNote?
                        if (merged != null) {
                            merged.setHtml(
                                (HostUtils.activityOf(page) as DrawNoteActivity).editorState.getString("last_html").toString()
                            )
                        }
                        (HostUtils.activityOf(page) as DrawNoteActivity).getNoteViewModel().setEdited(true)
                    }
                    (HostUtils.activityOf(page) as DrawNoteActivity).editorState.putInt("last_cursor_index", transcriptEnd + 1)
                }
            }
            this.audioPath = null
        }
    }

    override suspend fun saveNote2(note: EditableNote) {
        // Audio players are reset both through the script and through ResetPlayersTask before the
        // preview is taken.
        editComposer.callScript("resetAudioPlayers")
        TaskRunner.launch(ResetPlayersTask(this, null))
        val pages = (layerParent as PageContainer).layers
        val layers = pages.map { it.getLayer() }
        // A layer counts as content only when it is neither empty nor blank; one such layer on the
        // page skips the preview update.
        var allBlank = true
        for (layer in layers) {
            if (!layer.isEmpty() && !layer.isBlank()) {
                allBlank = false
            }
        }
        if (allBlank) {
            val merged = note as MergedNote
            val header = merged.header
            val text = merged.getText().trim().toString()
            // The preview is at most 100 characters of the trimmed text; a 250-character text
            // keeps its first 100, and a 40-character text is kept whole.
            val preview = text.substring(0, Math.min(text.length, 100))
            NoteFiles.setPreviewText(header, preview)
            val current = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            if (current != null && (current as MergedNote).hasImages()) {
                // Content type 1 marks a note with images and 0 one without.
                NoteFiles.setContentType(merged.header, 1)
            } else {
                NoteFiles.setContentType(merged.header, 0)
            }
        }
        // Runs on every save, whether or not the preview was updated.
        editComposer.removeUnusedFiles()
    }

    /**
     * Live transcript text is kept between lineIndex and transcriptEnd. A partial result
     * replaces that range, and a final result closes the range and starts a new line.
     */
    fun updateTranscript(text: String, isFinal: Boolean) {
        val length = text.length
        if (!isFinal) {
            if (transcriptEnd > lineIndex) {
                editComposer.callScript("updateContents", arrayOf<Any>(lineIndex, transcriptEnd))
            }
            if (transcriptEnd == -1) {
                editComposer.insertText(lineIndex, "\n")
                transcriptEnd = 0
                lineIndex++
                editComposer.moveCursorTo(lineIndex)
            }
            editComposer.insertText(lineIndex, text)
            transcriptEnd = lineIndex + length
            editComposer.moveCursorTo(transcriptEnd)
        } else {
            lineIndex = transcriptEnd
            editComposer.insertText(lineIndex, "\n")
            lineIndex++
            editComposer.moveCursorTo(lineIndex)
        }
    }

    /**
     * Builds a new list on each call with undo and redo only, both hidden while the activity is in
     * draw mode.
     */
    override fun getItems(): List<ToolbarItem> {
        val list = ArrayList<ToolbarItem>()
        val undo = undoItem
        undo.setVisible(!(HostUtils.activityOf(page) as MergedNotesActivity).drawModeEnabled)
        val redo = redoItem
        redo.setVisible(!(HostUtils.activityOf(page) as MergedNotesActivity).drawModeEnabled)
        list.add(undo)
        list.add(redo)
        return list
    }

    /**
     * Each call queues the text and launches its own AudioDataTask carrying the completion flag.
     */
    fun onAudioDataReceived(text: String, isCompleted: Boolean) {
        Log.d(LogTag.tag(), "LAT: onAudioDataRecieved isCompleted:$isCompleted")
        audioDataQueue.offer(text)
        launchTask(AudioDataTask(this, isCompleted, null))
    }

    /**
     * Any recorder error ends an active recording the normal way, through stopRecordingIfActive.
     */
    override fun onAudioError(source: RecordSource, audio: AudioNote.Audio?) {
        stopRecordingIfActive()
    }

    /**
     * Returns Point(1, 1) when an audio file was copied and Point(0, 0) otherwise; a copy is tried
     * only when every layer of the page is blank.
     */
    suspend fun copyAudioFile(note: EditableNote?, target: File): Point {
        val pages = (layerParent as PageContainer).layers
        val layers = pages.map { it.getLayer() }
        var allBlank = true
        for (layer in layers) {
            if (!layer.isEmpty() && !layer.isBlank()) {
                allBlank = false
            }
        }
        if (!allBlank) {
            return Point(0, 0)
        }
        val names = editComposer.fetchAudios()
        // Takes the first audio named by the editor whose file exists, then overwrites the target
        // with it; note must not be null once any name is returned, or the !! throws.
        val found = names.firstOrNull { File(NoteFiles.getFilePath(note!!.header, it)).exists() }
        return if (found != null) {
            File(NoteFiles.getFilePath(note!!.header, found)).copyTo(target, true)
            Point(1, 1)
        } else {
            Point(0, 0)
        }
    }

    /**
     * Ends the pay-attention session and its notifications; a view-only note just locks the
     * editor, and otherwise onBack stops recording, resets players and hides the keyboard.
     */
    fun finishPayAttention() {
        RecordingSession.stopPayAttention()
        cancelNotifications()
        if ((HostUtils.activityOf(page) as DrawNoteActivity).isViewOnly) {
            editComposer.disableTyping()
            editComposer.setFocusable(false)
        } else {
            onBack()
        }
    }

    override suspend fun exportNoteToFile(note: EditableNote, file: File) {
    }

    /**
     * In any mode other than Draw, the editor is rendered into a new ARGB_8888 bitmap on every
     * call, drawn at the layer rect's top-left; 1080 by 5500 pixels takes 1080 * 5500 * 4 =
     * 23,760,000 bytes.
     */
    override fun draw(canvas: Canvas, mode: RenderMode) {
        if (mode != RenderMode.Draw) {
            val width = editorWidth
            val layerBitmap = if (width > 0 && editorHeight > 0) {
                val bitmap = Bitmap.createBitmap(width, editorHeight, Bitmap.Config.ARGB_8888)
                val bitmapCanvas = Canvas(bitmap)
                editComposer.draw(bitmapCanvas)
                bitmap
            } else {
                null
            }
            if (layerBitmap != null) {
                val rect = getLayerRect()
                canvas.drawBitmap(layerBitmap, rect.left, rect.top, null)
            }
        }
    }

    suspend fun getExportItems(note: EditableNote?): List<TextExport> {
        // One export entry holding the merged note's full text, with type 3.
        return listOf(TextExport((note as MergedNote).getText(), 3))
    }

    /**
     * Each call clears the signed-in flag and registers accountStatusReceiver for the account
     * status action as an exported receiver; release unregisters it using
     * accountReceiverRegistered.
     */
    fun showMotoAccountDialog() {
        Prefs.setBoolean("moto_account_signed_in", false)
        val filter = IntentFilter(lenovoUserStatusAction)
        ContextCompat.registerReceiver(
            HostUtils.activityOf(page) as DrawNoteActivity, accountStatusReceiver, filter, ContextCompat.RECEIVER_EXPORTED
        )
        accountReceiverRegistered = true
        Log.d(LogTag.tag(), "showDialogMotoAccountMore")
        val view = ContextUtils.inflate(page.getRequireContext(), R.layout.bottom_sheet_moto_account, null, false)
        val neutralButton: View = view.findViewById<Button>(R.id.button_neutral)
        val positiveButton: View = view.findViewById<Button>(R.id.button_positive)
        val dialog = BottomSheetDialog(page.getRequireContext())
        dialog.setContentView(view)
        dialog.setOnShowListener(ShowListener(1))
        // Both button listeners and the dismiss listener get this one BooleanRef, which starts at
        // true.
        val dismissFlag = Ref.BooleanRef()
        dismissFlag.element = true
        positiveButton.setOnClickListener(AccountButtonListener(dismissFlag, dialog, this, 0))
        neutralButton.setOnClickListener(AccountButtonListener(dismissFlag, dialog, this, 1))
        dialog.setOnDismissListener(AccountDismissListener(dismissFlag, this))
        dialog.setOnCancelListener(CancelListener(dialog, 1))
        accountDialog = dialog
        // The sheet is set to expanded before it is shown, so it opens at full height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        accountDialog?.show()
    }

    override suspend fun importNoteFromFile(note: EditableNote, file: File): Any? {
        // Returns the Point from copyAudioFile: (1, 1) when an audio file was copied.
        return copyAudioFile(note, file)
    }

    fun showPermissionSnackbar(permission: String) {
        val rootView = (HostUtils.activityOf(page) as DrawNoteActivity).window.decorView.rootView
        if (rootView != null) {
            // Only the recording and notification permissions have a message here.
            val message = when (permission) {
                "android.permission.RECORD_AUDIO" -> R.string.message_for_audio_permission_snackbar
                "android.permission.POST_NOTIFICATIONS" -> R.string.message_for_pay_attention_permission
                else -> Log.e("MotoStylus", "Invalid permission type", null)
            }
            // The snackbar's settings action runs LayerAction index 7.
            Snackbars.showWithAction(rootView, message, R.string.text_for_start_app_settings, View.OnClickListener { LayerAction(this, 7).invoke() })
        }
    }

    /**
     * Always returns false.
     */
    fun onGesture(event: MotionEvent, event1: MotionEvent?): Boolean {
        return false
    }

    /**
     * Starts a recording unless one is already running, first registering the stop and continue
     * receiver in pay-attention mode and asking for audio focus when music is playing.
     */
    fun requestRecording() {
        val recording = RecordingSession.isRecordingInProgress()
        if (recording) {
            // The shared session flag blocks a second recording, for example from another note.
            Toast.makeText(page.getRequireContext(), R.string.audio_recording_in_progress, 1).show()
            return
        }
        if (payAttentionMode && !stopReceiverRegistered) {
            val filter = IntentFilter()
            filter.addAction("STOP_RECORD")
            filter.addAction("CONTINUE_RECORDING")
            val applicationContext = (HostUtils.activityOf(page) as DrawNoteActivity).applicationContext
            // In pay-attention mode, stop and continue actions arrive as broadcasts, so the
            // receiver must be registered before recording starts. It only takes this app's broadcasts.
            if (applicationContext != null) {
                ContextCompat.registerReceiver(applicationContext, stopRecordReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                stopReceiverRegistered = true
            }
        }
        val startAction = LayerAction(this, 8)
        // With no music playing, LayerAction 8 starts at once and no focus request is made;
        // otherwise LayerAction 9 runs only if focus is granted right away.
        val musicInactive = !(audioManagerLazy.value as AudioManager).isMusicActive
        if (musicInactive) {
            startAction.invoke()
        }
        if (!musicInactive) {
            val focusGrantedAction = LayerAction(this, 9)
            val result = (audioManagerLazy.value as AudioManager).requestAudioFocus(focusRequestLazy.value as AudioFocusRequest)
            when (result) {
                // Failed and delayed results are only logged, so no recording starts on those.
                0 -> Log.d(LogTag.tag(), "LAT: request audio focus [failed]")
                1 -> focusGrantedAction.invoke()
                2 -> Log.d(LogTag.tag(), "LAT: request audio focus [delayed]")
            }
        }
    }

    override fun onAudioProgress(time: Long, source: RecordSource, audio: AudioNote.Audio?) {
    }

    /**
     * Stops the recorder and clears the shared recording flag; in pay-attention mode it then shows
     * the transcribing notification.
     */
    fun stopRecording() {
        Log.d(LogTag.tag(), "LAT: StopRecording")
        // runCatching swallows an exception from the recorder, and the shared flag is then left
        // unchanged.
        runCatching {
            getRecorder().stopRecording()
            RecordingSession.setRecording(false)
            if (payAttentionMode && RecordingSession.isPayAttentionStarted()) {
                val activity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
                notificationManager = NotificationManagerCompat.from(activity)
                notificationBuilder?.setProgress(0, 0, false)
                val builderActivity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
                val titleActivity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
                notificationBuilder = RecordingNotifications.buildTranscribingNotification(builderActivity, titleActivity.getNoteTitle())
                val managerActivity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
                val manager = NotificationManagerCompat.from(managerActivity)
                val notification = notificationBuilder?.build()
                if (notification != null) {
                    if (ContextCompat.checkSelfPermission(
                            ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity,
                            "android.permission.POST_NOTIFICATIONS"
                        ) != 0
                    ) {
                        // This return leaves stopRecording itself, since runCatching is inline, so
                        // notification 6 is not cancelled below when notification permission is
                        // missing.
                        return
                    }
                    Log.d(LogTag.tag(), "PayAttention: Transcribing notification")
                    // Posted with id 5, the same id that showSummarizingNotification uses and
                    // cancelNotifications clears.
                    manager.notify(5, notification)
                }
            }
        }
        if (!::notificationManager.isInitialized) {
            notificationManager = NotificationManagerCompat.from(page.getRequireContext())
        }
        notificationManager.cancel(6)
    }

    /**
     * Acts only while currentAudio is in state 1 or 2; with live transcription it unbinds the
     * recognizer and sets transcribeOnStop, so onRecordingStopped takes the full stop path.
     */
    fun stopRecordingIfActive() {
        if (currentAudio.state == 1 || currentAudio.state == 2) {
            if (FeatureConfig.isLiveTranscriptionEnabled()) {
                transcribeOnStop = true
                getRecognizer().unbindFromService()
                recognizerStopped = true
            }
            stopRecording()
            if (payAttentionMode) {
                (HostUtils.activityOf(page) as DrawNoteActivity).setPayAttentionActive(false)
            }
        }
    }

    override suspend fun loadNoteForHeader(header: Note.Header, state: SavedStateHandle) {
    }

    /**
     * The accepted summary is handled by SummaryHandler index 4 with the localized title; closing
     * the dialog runs LayerAction index 14.
     */
    fun showSummaryDialog() {
        val title = page.getRequireContext().resources.getString(R.string.text_summary_title)
        val dialog = SummaryDialog(page.getRequireContext(), editComposer, payAttentionMode)
        summaryDialog = dialog
        dialog.onSummaryAccepted = SummaryHandler(this, 4, title)
        dialog.onDismiss = { LayerAction(this, 14).invoke() }
        dialog.show()
    }

    /**
     * The notification is built every time, but is not posted without notification permission.
     */
    fun showSummarizingNotification() {
        val activity = HostUtils.activityOf(page) as DrawNoteActivity
        notificationManager = NotificationManagerCompat.from(activity)
        notificationBuilder = RecordingNotifications.buildSummarizingNotification(
            HostUtils.activityOf(page) as DrawNoteActivity,
            (HostUtils.activityOf(page) as DrawNoteActivity).getNoteTitle()
        )
        val manager = NotificationManagerCompat.from(HostUtils.activityOf(page) as DrawNoteActivity)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            if (ContextCompat.checkSelfPermission(
                    HostUtils.activityOf(page) as DrawNoteActivity, "android.permission.POST_NOTIFICATIONS"
                ) != 0
            ) {
                return
            }
            Log.d(LogTag.tag(), "PayAttention: Summarising notification")
            manager.notify(5, notification)
        }
    }

    /**
     * Builds the wav path from the note header and the audio name without its extension
     * (audioRecordingStopped removes it); with no note or header the !! throws.
     */
    fun startTranscription(audioName: String) {
        val note: BaseNote? = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
        val header = note?.header
        val path = if (header != null) NoteFiles.getFilePath(header, audioName) else null
        val file = File(path!! + ".wav")
        val transcriber = Transcriber(HostUtils.activityOf(page) as DrawNoteActivity, file, payAttentionMode)
        this.transcriber = transcriber
        // Results go to TranscriptResultCallback with the audio name, and errors to LayerCallback
        // index 1.
        transcriber.onResult = TranscriptResultCallback(this, audioName, 1)
        transcriber.onError = LayerCallback(this, 1)
        transcriber.start()
    }

    override fun onPlaybackPaused(audio: AudioNote.Audio) {
    }

    override fun onPlaybackResumed(audio: AudioNote.Audio) {
    }

    override fun onPlaybackStarted(audio: AudioNote.Audio?) {
    }

    /**
     * Releases the transcriber and both receivers before the editor is destroyed; the account flag
     * stays set after its receiver is unregistered.
     */
    override fun release() {
        transcriber?.release()
        if (accountReceiverRegistered) {
            (HostUtils.activityOf(page) as DrawNoteActivity).unregisterReceiver(accountStatusReceiver)
        }
        if (stopReceiverRegistered) {
            (HostUtils.activityOf(page) as DrawNoteActivity).applicationContext.unregisterReceiver(stopRecordReceiver)
            stopReceiverRegistered = false
        }
        editComposer.destroy()
    }

    override fun onNoteEvent(event: NoteRecorder, note: NoteContent) {
    }

    /**
     * Raises the editor's minimum height to the new view height only when the editor is ready,
     * already has a minimum, and that minimum is smaller: a minimum of 800 and a height of 1200
     * give 1200, while a minimum of 0 stays 0.
     */
    fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        val editorMinHeight = editComposer.getEditorMinHeight()
        needsHeightUpdate = false
        if (editComposer.getCallback()!!.isReady() && editorMinHeight != 0 && editorMinHeight < height) {
            editComposer.setEditorMinHeight(height)
        }
    }

    suspend fun prepare(note: EditableNote?) {
    }

    /**
     * Union of the editor's full size, when the note has text, and the rects of every non-blank
     * doodle segment in the recorder's done list; with no text and no segments it is an empty
     * RectF.
     */
    override fun getRect(): RectF {
        val bounds = RectF()
        val note = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
        if (note != null) {
            val textBounds = if ((note as MergedNote).hasTextContent()) RectF(0f, 0f, editorWidth.toFloat(), editorHeight.toFloat()) else null
            if (textBounds != null) {
                val rect: RectF? = textBounds
                if (rect != null) {
                    RectUtils.unionRect(bounds, rect)
                }
            }
        }
        val snapshot = getUndoRedoState(page.getNoteRecorder())
        val segments = snapshot.done.filter { !(it as DoodleSegment).isBlank() }
        for (segment in segments) {
            RectUtils.unionRect(bounds, (segment as DoodleSegment).getRect())
        }
        return bounds
    }

    /**
     * Always returns false, after stopping any active recording, resetting players and hiding the
     * keyboard.
     */
    override fun onBack(): Boolean {
        stopRecordingIfActive()
        editComposer.callScript("resetAudioPlayers")
        editComposer.hideSoftInput()
        return false
    }

    override fun onPlaybackStopped(audio: AudioNote.Audio) {
    }

    override fun getContentHeight(): Int {
        return contentHeight
    }

    override fun onAudioData(audioBufferArray: ByteArray) {
        // The value computed from each buffer goes to the editor script, one call per buffer.
        val amplitude = com.bumptech.glide.e_2.k(audioBufferArray)
        editComposer.callScript("getAudioRecordAmplitude", arrayOf<Any>(amplitude))
    }

    /**
     * True only when the text is blank and the html is empty.
     */
    override fun isBlank(): Boolean {
        return editComposer.getText().isBlank() && editComposer.getHtml().length == 0
    }

    /**
     * True only when the trimmed text is empty and the note has no audio, images or table; with no
     * note it is false.
     */
    override fun isEmpty(): Boolean {
        if (editComposer.getText().trim().toString().length == 0) {
            val first = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            if (first != null && !(first as MergedNote).hasAudio()) {
                val second = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
                if (second != null && !(second as MergedNote).hasImages()) {
                    val third = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
                    if (third != null && !(third as MergedNote).hasTable()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * With the audio-note feature on and its status supported, a non-PRC device with summarization
     * on and supported, and OCR support, this returns 8 items; each failed condition removes its
     * item from the list.
     */
    override fun getChildren(): List<Any> {
        val items = ArrayList<Any>()
        items.add(textStyleItem)
        items.add(formatItem)
        if (AiSupport.isOcrSupported(page.getRequireContext())) {
            items.add(handwritingItem)
        }
        items.add(insertTableItem)
        val audioRecordItem = this.audioRecordItem
        items.add(audioRecordItem)
        items.add(drawModeItem)
        items.add(writeModeItem)
        val summarizeItem = this.summarizeItem
        items.add(summarizeItem)
        var list: List<Any> = items
        if (FeatureConfig.audioNoteEnabled) {
            if (audioNoteStatus == AiStatus.NOT_SUPPORTED) {
                // The minus operator returns a new list without the item, so the ArrayList built
                // above is not changed.
                list = list - audioRecordItem
            }
        } else {
            list = list - audioRecordItem
        }
        if (!DeviceFlags.isPrcDevice && FeatureConfig.isSummarizationEnabled()) {
            if (summarizeStatus != AiStatus.NOT_SUPPORTED) {
                return list
            }
        }
        list = list - summarizeItem
        return list
    }

    /**
     * Every history step is undone through the editor script, whatever the segment or flag.
     */
    override fun applyTransform(action: HistoryAction, flag: Boolean) {
        editComposer.callScript("undo")
    }

    override fun getLayerType(): Int {
        return layerPriority
    }

    /**
     * Launches InsertAudioTask with the given name and resets currentAudio to a fresh state-0
     * audio; while audioPending is false it does nothing.
     */
    fun insertAudio(name: String) {
        if (audioPending) {
            launchTask(InsertAudioTask(this, name, null))
            currentAudio = AudioNote.Audio(state = 0)
        }
    }

    // The recording has begun.
    override fun onRecordingSaved(audio: AudioNote.Audio) {
        // Switches the page to recording mode: no keyboard or typing, the bottom toolbar hidden,
        // and the stop FAB shown with the stop style and tint.
        editComposer.hideSoftInput()
        editComposer.disableTyping()
        val bottomToolBar = (HostUtils.activityOf(page) as MergedNotesActivity).getNoteViews().bottomToolBar
        (bottomToolBar as View).visibility = View.GONE
        (ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity).getNoteViews()
            .stopRecordFab.visibility = View.VISIBLE
        (ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity).getNoteViews()
            .mainFab.bindItem(stopFabStyleLazy.value as FabStyle)
        (ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity).getNoteViews()
            .mainFab.setImageTintList(
                ColorStateList.valueOf(page.getRequireContext().getColor(R.color.color_main_fab_icon_record_stop))
            )
        // Reset so the first live result of this recording opens a new transcript line.
        transcriptEnd = -1
        launchTask(RecordingStartedTask(this, null))
        val layoutParams = (ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity).getNoteViews()
            .pageDown.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).addRule(2, R.id.stop_record)
    }

    /**
     * Restores the editing UI, inserts the recording and moves the cursor one place forward; in
     * pay-attention mode it then transcribes or ends the session.
     */
    fun audioRecordingStopped() {
        Log.d(LogTag.tag(), "LAT: audioRecordingStopped")
        (HostUtils.activityOf(page) as DrawNoteActivity).resetRecordingUi()
        (ContextUtils.findActivity(page.getRequireContext())!! as MergedNotesActivity).getNoteViews()
            .stopRecordFab.visibility = View.GONE
        // In pay-attention mode the bottom toolbar stays hidden and the editor does not take
        // focus.
        if (!payAttentionMode) {
            val bottomToolBar = (HostUtils.activityOf(page) as MergedNotesActivity).getNoteViews().bottomToolBar
            (bottomToolBar as View).visibility = View.VISIBLE
            editComposer.requestEditorFocus()
        }
        editComposer.enableTyping()
        var name = currentAudio.path.toFileName()
        // insertAudio runs while audioPending is still true, so it is not skipped, and
        // audioPending is cleared right after.
        insertAudio(name)
        audioPending = false
        lineIndex++
        editComposer.moveCursorTo(lineIndex)
        audioPath = null
        if (payAttentionMode) {
            // Removes the last extension when a dot appears after the first character: "rec_1.wav"
            // becomes "rec_1", while ".wav" is kept as it is.
            if (name.indexOf(".") > 0) {
                name = name.substring(0, name.lastIndexOf("."))
            }
            // Transcription starts only while the pay-attention session is still on; with
            // transcription off the session ends here.
            if (FeatureConfig.isTranscriptionEnabled()) {
                if (RecordingSession.isPayAttentionStarted()) {
                    transcribe(name)
                }
            } else {
                finishPayAttention()
            }
        }
    }

    suspend fun getAttachments(note: EditableNote?): List<Any> {
        return emptyList()
    }

    /**
     * Clears both notification ids that this layer posts, 5 and 6.
     */
    fun cancelNotifications() {
        val activity = HostUtils.activityOf(page) as DrawNoteActivity
        notificationManager = NotificationManagerCompat.from(activity)
        notificationManager.cancel(5)
        notificationManager.cancel(6)
    }

    /**
     * Hides the history items in draw mode and sets their enabled state from the counts; draw mode
     * also locks typing and keeps a toolbar item focused.
     */
    fun onDrawModeChanged(drawMode: Boolean) {
        Log.d(LogTag.tag(), "drawModeChanged $drawMode")
        val undo = undoItem
        val showHistory = !drawMode
        undo.setVisible(showHistory)
        val redo = redoItem
        redo.setVisible(showHistory)
        undo.setEnabled(undoCount > 0)
        redo.setEnabled(redoCount > 0)
        if (drawMode) {
            (HostUtils.activityOf(page) as DrawNoteActivity).getNoteViews().bottomToolBar.setAlwaysHasFocusItem(true)
            editComposer.disableTyping()
        } else {
            (HostUtils.activityOf(page) as DrawNoteActivity).getNoteViews().bottomToolBar.setAlwaysHasFocusItem(false)
            editComposer.enableTyping()
        }
    }

    /**
     * With notification permission, or after the rationale snackbar, recording starts when in
     * pay-attention mode and no recording is pending; with neither, a dialog asks the user first,
     * handled by PositiveClickListener index 1 and DialogCancelListener index 1.
     */
    fun checkNotificationPermission() {
        if (ContextCompat.checkSelfPermission(page.getRequireContext(), "android.permission.POST_NOTIFICATIONS") == 0) {
            if (payAttentionMode && audioPath == null) {
                requestRecording()
            }
        } else {
            val activity = HostUtils.activityOf(page) as DrawNoteActivity
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                showPermissionSnackbar("android.permission.POST_NOTIFICATIONS")
                if (payAttentionMode && audioPath == null) {
                    requestRecording()
                }
            } else {
                val builder = androidx.appcompat.app.AlertDialog.Builder(page.getRequireContext())
                builder.setTitle(R.string.title_for_pay_attention_permission)
                builder.setMessage(R.string.message_for_pay_attention_permission)
                builder.setPositiveButton(R.string.positive_button_for_pay_attention_permission, PositiveClickListener(1, this))
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnCancelListener(DialogCancelListener(1, this))
                dialog.show()
            }
        }
    }

    /**
     * Only a focus change of -1 during state 1 stops the recording; other changes are only logged.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(LogTag.tag(), "onAudioFocusChange:$focusChange")
        if (focusChange == -1 && currentAudio.state == 1) {
            stopRecordingIfActive()
        }
    }

    /**
     * Runs only while a pay-attention session or a recording is active: it clears the shared
     * flags, commits an active recording into the delta, and drops notifications, the transcriber
     * and any summary dialog.
     */
    override fun onDestroy() {
        if (RecordingSession.isPayAttentionStarted() || RecordingSession.isRecordingInProgress()) {
            if (audioPath != null) {
                RecordingSession.setRecording(false)
            }
            if (RecordingSession.isPayAttentionStarted() && payAttentionMode) {
                RecordingSession.stopPayAttention()
            }
            if (currentAudio.state == 1 || currentAudio.state == 2) {
                commitRecordedAudio()
            }
            cancelNotifications()
            transcriber?.release()
            transcriber = null
            val dialog = summaryDialog
            if (dialog != null) {
                dialog.reset()
                dialog.dialog?.dismiss()
            }
            summaryDialog = null
        }
    }

    /**
     * Reads the keys that onSaveInstanceState writes; a non-empty title goes to the header, the
     * activity and the title view.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val title = savedInstanceState.getString("note_title", null)
        if (title != null && title.length != 0) {
            val note: BaseNote? = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            val header = note?.header
            header?.title = title
            (HostUtils.activityOf(page) as DrawNoteActivity).setNoteTitle(title)
            val activity = ContextUtils.findActivity(page.getRequireContext())!! as DrawNoteActivity
            val titleView = activity.titleBar?.titleView
            titleView?.setText(title)
        }
        val bold = savedInstanceState.getBoolean("bold_style_enabled", false)
        val textStyle = this.textStyleItem
        textStyle.boldActive = bold
        textStyle.italicActive = savedInstanceState.getBoolean("italic_style_enabled", false)
        textStyle.underlineActive = savedInstanceState.getBoolean("underline_style_enabled", false)
        var size = TextSize.NONE
        // Index 3 is the default; an index outside the TextSize range, such as -1, falls back to
        // NONE.
        val index = savedInstanceState.getInt("text_size_in_seek_bar", 3)
        val sizes = TextSize.values()
        if (index >= 0 && index <= sizes.size - 1) {
            size = sizes[index]
        }
        textStyle.textSize = size
        // The default color depends on the configuration's uiMode bits.
        textStyle.colorIndex = savedInstanceState.getInt(
            "text_color_set",
            if (((HostUtils.activityOf(page) as DrawNoteActivity).resources.configuration.uiMode and 0x30) == 32) -1
            else -16777216
        )
    }

    /**
     * A recording not made in pay-attention mode is committed into the stored delta and html
     * first, so the saved state holds the player instead of the recorder.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        editComposer.callScript("resetAudioPlayers")
        if (audioPath != null && !payAttentionMode) {
            commitRecordedAudio()
        }
        val textStyle = this.textStyleItem
        outState.putBoolean("bold_style_enabled", textStyle.boldActive)
        outState.putBoolean("italic_style_enabled", textStyle.italicActive)
        outState.putBoolean("underline_style_enabled", textStyle.underlineActive)
        outState.putInt("text_size_in_seek_bar", textStyle.textSize.ordinal)
        outState.putInt("text_color_set", textStyle.colorIndex)
        if ((HostUtils.activityOf(page) as DrawNoteActivity).getNoteTitle().length > 0) {
            outState.putString("note_title", (HostUtils.activityOf(page) as DrawNoteActivity).getNoteTitle())
        }
    }

    /**
     * Loads the saved state's delta and html, or the note's own, sets the note's image, audio and
     * table flags from the delta text, starts any pending import, and loads the content into the
     * editor.
     */
    override suspend fun queryNote(note: EditableNote, state: SavedStateHandle) {
        val delta = state.get<String>("last_delta") ?: (note as MergedNote).getDelta()
        var html = state.get<String>("last_html") ?: (note as MergedNote).getHtml()
        val length = html.length
        // Empty html is replaced by the placeholder paragraphs, and the flags are then not
        // updated.
        if (length == 0) {
            html = emptyParagraphsHtml
        } else if (!delta.isNullOrEmpty()) {
            val first = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            (first as MergedNote?)?.setHasImage(delta.contains("\"insert\":{\"image\":"))
            val second = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            (second as MergedNote?)?.setHasAudio(delta.contains("\"insert\":{\"audioPlayer\":"))
            val third = ((HostUtils.activityOf(page) as MergedNotesActivity).getNoteViewModel() as NoteModel).note as EditableNote?
            (third as MergedNote?)?.setHasTable(delta.contains("\"table\":\"row-"))
        }
        val text = state.get<String>("TextLayerText")
        val uri = state.get<Uri>("TextLayerImage")
        val uris = state.get<List<Uri>>("TextLayerImages")
        // Any import data hides the content and launches PrepareImportTask before the inserts.
        if (text != null || uris != null || uri != null) {
            pendingImport = true
            (HostUtils.activityOf(page) as MergedNotesActivity).setContentVisible(false)
            TaskRunner.launch(PrepareImportTask(this, null))
        }
        if (uri != null) {
            launchTask(InsertImageTask(this, uri, null))
            state.remove<Uri>("TextLayerImage")
        }
        if (uris != null) {
            for (item in uris) {
                launchTask(InsertImageTask(this, item, null))
            }
        }
        // Only the image list is removed here, even when it was absent; the single image key is
        // removed above, and the text goes to RestoreTextTask.
        state.remove<Any>("TextLayerImages")
        launchTask(RestoreTextTask(this, state, text, null))
        val onLoaded = LayerAction(this, 6)
        // A non-empty delta is loaded through the script, and otherwise the html; both paths run
        // LayerAction index 6 when done.
        if (delta.length > 0) {
            val composer: EditTextComposer = editComposer
            composer.callScript("setContentDelta", arrayOf<Any>(delta), ResultCallback(onLoaded, 1))
        } else {
            editComposer.setHtmlContent(html) { onLoaded() }
        }
        // Called right after the load request, so the loaded content is not an undo step.
        editComposer.callScript("clearEditHistory")
    }

    /**
     * Each task runs in a coroutine in the activity's lifecycleScope, which the platform cancels
     * when the activity is destroyed.
     */
    fun launchTask(task: Any) {
        (HostUtils.activityOf(page) as DrawNoteActivity).lifecycleScope.launch { SerialTask.run(task, this) }
    }

    override fun onRecordingPaused(audio: AudioNote.Audio) {
    }

    fun getRecorder(): AudioRecorder {
        return recorderLazy.value as AudioRecorder
    }

    /**
     * Every redo is handed to the editor script, whatever the segment.
     */
    override fun applyAction(action: HistoryAction) {
        editComposer.callScript("redo")
    }

    val editComposer: EditComposer
        get() = composerLazy.value as EditComposer

    /**
     * Only the first stop with transcribeOnStop runs the full UI restore; any other stop just
     * inserts the current audio and clears audioPending.
     */
    override fun onRecordingStopped(audio: AudioNote.Audio) {
        if (!stopHandled && transcribeOnStop) {
            audioRecordingStopped()
            stopHandled = true
            recordingActive = false
        } else {
            insertAudio(currentAudio.path.toFileName())
            audioPending = false
        }
        // Anchors the page-down control to the bottom toolbar again.
        val layoutParams = (HostUtils.activityOf(page) as MergedNotesActivity).getNoteViews().pageDown.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).addRule(2, R.id.bottom_tool_bar)
    }

    fun getRecognizer(): SpeechRecognizer {
        return recognizerLazy.value as SpeechRecognizer
    }

    fun getViewport(): Viewport {
        return viewportLazy.value as Viewport
    }

    override fun onRecordingTick(time: Long) {
        this.recordingTime = time
        // Divides the tick by 1000 before formatting; 65400 becomes 65 by integer division.
        editComposer.callScript("getCurrentRecordingTime", arrayOf<Any>(TimeFormat.formatDuration(time / 1000)))
    }

    // The paused recording goes on.
    override fun onRecordingStarted(audio: AudioNote.Audio) {
    }

    fun getMaxContentHeight(): Int {
        return maxContentHeight
    }

    /**
     * Refreshes the offline-transcription model status; ordinals 1 and 2 open the download dialog,
     * and any other status transcribes, after the disclaimer unless it was accepted before.
     */
    fun transcribe(audioName: String) {
        val context = page.getRequireContext()
        val useCase = AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE
        offlineTranscribeStatus = AiModels.getModelStatus(context, offlineTranscribeStatus, useCase)
        val ordinal = offlineTranscribeStatus.ordinal
        if (ordinal != 1 && ordinal != 2) {
            if (!Prefs.getBoolean2("transcription_disclaimer_accepted", false)) {
                val disclaimer = TranscriptionDisclaimer(page.getRequireContext())
                disclaimer.onDisclaimerDeclined = { }
                disclaimer.onDisclaimerAccepted = { startTranscription(audioName) }
                disclaimer.showDisclaimerDialog()
            } else {
                startTranscription(audioName)
            }
        } else {
            AiDownloadDialog.showDownloadDialog(page.getRequireContext(), offlineTranscribeStatus, useCase)
        }
    }

    /**
     * Keeps the editor's own scroll and zoom in step with the page viewport, then records the
     * editor's current size.
     */
    override fun onVisibleRectChanged(rect: RectF, overScrollRect: RectF, type: Int) {
        super.onVisibleRectChanged(rect, overScrollRect, type)
        if (type != 1) {
            if (type == 2) {
                canDrag = false
            }
        } else {
            canDrag = true
        }
        val viewport = getViewport() as ViewportController
        // In viewport state 3 the editor is synced only when its scroll differs from the view
        // rect; at scale 1 it jumps to the over-scroll origin, and otherwise it scrolls by the
        // viewport deltas times the scale.
        if (viewport.state == 3 &&
            (viewport.viewRect.top.toInt() != editComposer.scrollY || viewport.viewRect.left.toInt() != editComposer.scrollX)
        ) {
            if (ScaleMath.current(viewport.gestureState) == 1.0f) {
                editComposer.scrollTo(overScrollRect.left.toInt(), overScrollRect.top.toInt())
            } else {
                val view: View = editComposer
                val dx = viewport.scrollDx
                val scrollX = (ScaleMath.current(viewport.gestureState) * dx).toInt()
                val dy = viewport.scrollDy
                view.scrollBy(scrollX, (ScaleMath.current(viewport.gestureState) * dy).toInt())
            }
        }
        // Type 4 also zooms by the ratio of the new scale to the stored one; for example, a zoom
        // of 1.0 and a scale of 1.5 call zoomBy(1.5) and store 1.5.
        if (type == 4) {
            val view: View = editComposer
            val dx = viewport.scrollDx
            val scrollX = (ScaleMath.current(viewport.gestureState) * dx).toInt()
            val dy = viewport.scrollDy
            view.scrollBy(scrollX, (ScaleMath.current(viewport.gestureState) * dy).toInt())
            val composer = editComposer
            val scale = ScaleMath.current(viewport.gestureState)
            composer.zoomBy(scale / composer.zoom)
            composer.zoom = scale
        }
        editorHeight = editComposer.getEditorHeight()
        editorWidth = editComposer.width
    }

    override fun getLayerIndex(): Int = layerPriority

    override fun getPosition(): Int = Int.MAX_VALUE

    /**
     * Returns the shared layerRect after copying bounds into it.
     */
    override fun getLayerRect(): RectF = layerRect.apply { set(bounds) }

    override fun getSize(): Int = 1

    override fun getContentWidth(): Int = editorWidth

    /** Like the note's other layers: the page's text is in its picture whether the page is written or drawn on. */
    override fun isSelected(): Boolean = false

    override fun setSelected(selected: Boolean) {}

    // The editor view takes its own touches.
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean = false

    /**
     * Another layer of type 10 gives 15 - 10 = 5; a value that is not a NoteLayer counts as type
     * 0, which gives 15.
     */
    override fun compareTo(other: Any?): Int = layerPriority - ((other as? com.motorola.stylus.note.NoteLayer)?.getLayerType() ?: 0)

    override fun trigger() {}

    override fun onPaperChanged(paper: app.paper.Paper?) {}

    /**
     * Returns this layer itself, whatever rect is passed.
     */
    override fun union(rectF: RectF?): com.motorola.stylus.note.SharedRects = this

    /** The live transcript was ended by the transcription model (or the screen going off). */
    var isTranscriptionStoppedModelProcess = false

    /** The screen is off or locked: no more audio follows, so a live transcript is final. */
    val isScreenOffOrLock: Boolean
        get() = !page.requireContext.getSystemService(android.os.PowerManager::class.java).isInteractive ||
            page.requireContext.getSystemService(android.app.KeyguardManager::class.java).isKeyguardLocked
}
