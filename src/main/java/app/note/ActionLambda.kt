/*
 * Carries out one of many note-screen actions for a TextNoteActivity, picked by the id given at
 * construction and run each time invoke is called. Some ids build and return objects for the
 * caller: the undo, redo and background action items, an audio focus request, the AudioManager, an
 * AudioOperation or a record-button state. The other ids act on the activity and return whatever
 * their last call gives. Ids chain into one another by passing new ActionLambda instances as
 * callbacks: 7 hands 6 to a permission dialog, 16 hands 15 to the stop button and 18 hands 17 to
 * the disclaimer dialog. State shared across ids lives on the activity, such as
 * liveTranscribeAvailability and the undo and redo items.
 */
package app.note

import app.aicore.LoadState as ModelStatus
import app.aicore.AiUseCase as ModelUseCase
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import app.audio.ops.AudioOperation
import ui.ButtonState as AudioRecordButton
import com.bumptech.glide.startActivitiesSafely
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ime.hideSoftInput
import ext.findActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.TranscriptionDialogs
import com.motorola.stylus.note.text.TablePicker
import com.motorola.stylus.note.text.TextNoteActivity
import app.sync2.ContextWrapperHolder
import app.ai.helper.AiDownloadDialog
import app.ai.helper.AiModels
import app.ai.helper.CoroutineBuilders
import r8.ActionClickListener
import app.ui.ActionItem as ActionItem2
import app.ui.ActionPosition
import app.settings2.SettingsPrefs
import app.settings.LogTags
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.stylus.DialogCloseClickListener
import app.stylus.FeatureFlags
import app.util.AppContainer

/**
 * Holds only the activity and the action id, which invoke matches; any id not from 0 to 19, such
 * as 20 or -1, falls to the else branch and opens the table picker dialog.
 */
class ActionLambda(
    private val activity: TextNoteActivity,
    private val actionId: Int,
) : () -> Any {

    /**
     * The return type is Any because results differ by id: a List for 1, an AudioFocusRequest for
     * 3, and Unit for 8 to 11.
     */
    override fun invoke(): Any {
        return when (actionId) {
            0 -> {
                val note = activity.currentNote
                // The picker has closed: the note's own paper is shown again (a long click only
                // previewed another one). Throws if the note header has no background.
                activity.applyPaper(note.header.background!!)
                // Typing is enabled only after the paper is applied.
                activity.composer.enableTyping()
            }
            1 -> {
                // Action bar items: undo, redo and background
                val undo = ActionItem2(
                    titleResId = 0,
                    iconRes = R.drawable.ic_menu_undo,
                    itemId = 0,
                    activityGroupId = 0,
                    activityOrderId = 0,
                    activityWeight = 0,
                    position = ActionPosition.Always,
                    keyText = "undo",
                    listener = TextNoteLambda(activity, 0),
                )
                // Undo and redo start disabled and are kept on the activity; the list at the end
                // reads them back from the activity's properties, not from these locals.
                undo.setEnabled(false)
                activity.undoMenuItem = undo
                val redo = ActionItem2(
                    titleResId = 0,
                    iconRes = R.drawable.ic_menu_redo,
                    itemId = 1,
                    activityGroupId = 0,
                    activityOrderId = 0,
                    activityWeight = 0,
                    position = ActionPosition.Always,
                    keyText = "redo",
                    listener = TextNoteLambda(activity, 1),
                )
                redo.setEnabled(false)
                activity.redoMenuItem = redo
                // Unlike undo and redo, this item has a title instead of an icon and a null
                // position rather than ActionPosition.Always; its clicks go to TextNoteLambda kind
                // 4.
                val background = ActionItem2(
                    titleResId = R.string.action_bar_item_set_bg,
                    iconRes = 0,
                    itemId = 0x41a,
                    activityGroupId = 0,
                    activityOrderId = 0,
                    activityWeight = 0,
                    position = null,
                    keyText = "background",
                    listener = TextNoteLambda(activity, 4),
                )
                listOf(activity.undoMenuItem, activity.redoMenuItem, background)
            }
            // Id 6 is what id 7 runs once the advanced permission dialog is confirmed, and id 2 is
            // what disclaimerCoroutine runs when the language dialog is dismissed; both open the
            // audio note.
            2, 6 -> activity.onAudioNoteClicked()
            3 -> {
                // The request is only built and returned, not submitted; focus changes are
                // reported to the activity itself on the main looper.
                val builder = AudioFocusRequest.Builder(4)
                val attrs = AudioAttributes.Builder()
                    .setUsage(1)
                    .setContentType(2)
                    .build()
                builder
                    .setAudioAttributes(attrs)
                    .setOnAudioFocusChangeListener(activity, Handler(Looper.getMainLooper()))
                    .build()
            }
            4 -> activity.getSystemService(AudioManager::class.java)
            // The activity is passed both to the constructor and as the context property.
            5 -> AudioOperation(activity).also { it.context = activity }
            7 -> {
                // Resolve the Context behind the owner
                val context: Context = when (val source: Any = activity) {
                    is ContextWrapperHolder -> source.context
                    is View -> source.context
                    is androidx.fragment.app.Fragment -> source.requireContext()
                    is Fragment -> source.context
                    else -> activity
                }
                // The availability cached on the activity is passed in and then replaced by the
                // fresh status, so the check below and later runs read the updated value.
                val status = AiModels.getModelStatus(context, activity.liveTranscribeAvailability, ModelUseCase.USE_CASE_LAT)
                activity.liveTranscribeAvailability = status
                // There are three outcomes: a model that is not available shows the download
                // dialog; an available model on a PRC device without the advanced condition
                // accepted shows the permission dialog; any other case opens the audio note at
                // once.
                if (activity.liveTranscribeAvailability != ModelStatus.AVAILABLE) {
                    val dialogContext: Context = when (val source: Any = activity) {
                        is ContextWrapperHolder -> source.context
                        is View -> source.context
                        is androidx.fragment.app.Fragment -> source.requireContext()
                        is Fragment -> source.context
                        else -> activity
                    }
                    AiDownloadDialog.showDownloadDialog(dialogContext, activity.liveTranscribeAvailability, ModelUseCase.USE_CASE_LAT)
                } else if (SystemPropertiesMethods.isPrcDevice &&
                    !SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)
                ) {
                    // Confirming runs id 6, which opens the audio note; the second callback is
                    // empty, so declining takes no action here.
                    PermissionDialogs.showAdvancedPermissionDialog(activity, { ActionLambda(activity, 6).invoke() }, { })
                } else {
                    activity.onAudioNoteClicked()
                }
            }
            8 -> {
                activity.shouldShowBottomBarTip = false
                Unit
            }
            9 -> {
                Log.d(LogTags.tag(), "on html loaded")
                // Runs what waited for the content in the activity's lifecycle scope once the html
                // has loaded.
                activity.lifecycleScope.launch { LoadedCallbackDispatcher(activity).dispatch() }
                Unit
            }
            10 -> {
                val context = activity
                // Finishes the Activity found from this context; if none is found, nothing happens
                // and Unit is still returned.
                val ma = findActivity(context)
                if (ma != null) {
                    ma.finish()
                }
                Unit
            }
            11 -> {
                // The acceptance is saved before the lookup, so it is kept even when no Activity
                // is found to finish.
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
                val context = activity
                val ma = findActivity(context)
                if (ma != null) {
                    ma.finish()
                }
                Unit
            }
            12 -> {
                val context: Context = when (val source: Any = activity) {
                    is ContextWrapperHolder -> source.context
                    is View -> source.context
                    is androidx.fragment.app.Fragment -> source.requireContext()
                    is Fragment -> source.context
                    else -> activity
                }
                // Builds a package URI for this app's own package name, so the settings screen
                // that opens is this app's details page.
                val uri = Uri.fromParts("package", context.packageName, null)
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(uri)
                startActivitiesSafely(context, null, true, intent)
            }
            13, 14 -> activity.startRecording()
            15 -> {
                // The keyboard is hidden and the progress bar shown right away; only the stop
                // itself is delayed.
                activity.composer.hideSoftInput()
                activity.showProgressBar()
                // Delay is the live transcription context length in seconds, so a length of 5
                // waits 5000 ms; then the recording stops, its last words transcribed.
                activity.handler.postDelayed({ activity.stopRecording() }, FeatureFlags.getLiveTranscriptionContextLength() * 1000L)
                Unit
            }
            16 -> {
                // The stop button's action is id 15, so pressing stop goes through the delayed
                // stop rather than stopping at once.
                AudioRecordButton(R.drawable.ic_stop, R.color.audio_record_stop, ActionLambda(activity, 15))
            }
            17 -> {
                // Id 17 is the disclaimer-accepted callback set by id 18; it saves the acceptance
                // first, so the next summary request skips the dialog.
                SettingsPrefs.setBoolean("transcription_disclaimer_accepted", true)
                activity.onSummarizeClicked()
            }
            18 -> {
                activity.bottomMenu.canCloseMenu(true)
                activity.composer.hideSoftInput()
                // Without a saved acceptance the disclaimer is shown and summarizing waits for id
                // 17; with one, summarizing starts at once.
                if (!SettingsPrefs.getBoolean2("transcription_disclaimer_accepted", false)) {
                    val context: Context = when (val source: Any = activity) {
                        is ContextWrapperHolder -> source.context
                        is View -> source.context
                        is androidx.fragment.app.Fragment -> source.requireContext()
                        is Fragment -> source.context
                        else -> activity
                    }
                    val dialogs = TranscriptionDialogs(context)
                    dialogs.onDisclaimerAccepted = ActionLambda(activity, 17)
                    dialogs.showDisclaimerDialog()
                } else {
                    activity.onSummarizeClicked()
                }
            }
            19 -> {
                // The summary dialog has closed: an auto-record session ends here, its
                // notifications released.
                if (activity.isAutoRecordMode) {
                    activity.finishAutoRecord()
                }
                Unit
            }
            else -> {
                // As in id 18, canCloseMenu(true) is called and the keyboard hidden before the
                // dialog opens.
                activity.bottomMenu.canCloseMenu(true)
                activity.composer.hideSoftInput()
                val context: Context = activity
                // The dialog uses an inflated layout whose own buttons are wired here, instead of
                // AlertDialog's built-in buttons.
                val view = AppContainer.inflate(context, R.layout.dialog_table_picker, null, false)
                val tablePicker: TablePicker = view.findViewById(R.id.table_picker)
                val builder = AlertDialog.Builder(context)
                builder.setView(view)
                val dialog = builder.create()
                val negative: Button = view.findViewById(R.id.btn_negative)
                negative.setText(android.R.string.cancel)
                // Cancel closes the dialog through DialogCloseClickListener; Done hands the
                // context, picker and dialog to ActionClickListener kind 10.
                negative.setOnClickListener(DialogCloseClickListener(dialog, 4))
                val positive: Button = view.findViewById(R.id.btn_positive)
                positive.setText(R.string.done)
                positive.setOnClickListener(ActionClickListener(context, tablePicker, dialog, 10))
                dialog.show()
                // Attached after show(). The Done button's enabled state changes only when the
                // selection does, through TableSelectionLambda, which finds the button via the
                // dialog.
                tablePicker.onSelectionChangeListener = TableSelectionLambda(dialog, 0)
            }
        }
    }
}
