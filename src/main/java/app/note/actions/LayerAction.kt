package app.note.actions

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.ai.helper.AiDownloadDialog
import app.ai.helper.AiModels
import app.aicore.AiUseCase
import app.aicore.LoadState
import app.audio.ops.AudioOperation
import app.stylus.DialogCloseClickListener
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TablePicker
import com.motorola.stylus.note.text.composer.EditComposer
import host.HostUtils
import ime.hideSoftInput
import og.AppContainer
import r8.ActionClickListener
import ui.ButtonState

/**
 * The merged note's text layer ([AudioRecordingPart]) hands one of these, chosen by [kind], to its
 * lazy values, tool bar items and dialogs: 0 the audio focus request, 1 the audio manager, 2 the
 * recorder, 4 the record item, 5 the layer's composer, 6 the editor has loaded, 7 the app's
 * settings, 8 and 9 start recording, 11 the stop button, 12 stop, 13 the summary item, 14 the
 * summary dialog closed, 15 the table item, 17 and 19 the write and draw mode items.
 */
class LayerAction(private val part: AudioRecordingPart, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        val context = part.page.requireContext
        return when (kind) {
            // Focus changes reach the layer through a main-thread handler.
            0 -> AudioFocusRequest.Builder(4)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(1).setContentType(2).build())
                .setOnAudioFocusChangeListener(part, Handler(Looper.getMainLooper()))
                .build()
            1 -> context.getSystemService(AudioManager::class.java)
            // Each call builds a new operation, with the page's context set on it.
            2 -> AudioOperation(part).also { it.context = context }
            4 -> {
                // The model's state is refreshed on every tap; recording starts only when it is
                // AVAILABLE, and otherwise the download dialog shows.
                part.audioNoteStatus = AiModels.getModelStatus(context, part.audioNoteStatus, AiUseCase.USE_CASE_LAT)
                if (part.audioNoteStatus != LoadState.AVAILABLE) {
                    AiDownloadDialog.showDownloadDialog(context, part.audioNoteStatus, AiUseCase.USE_CASE_LAT)
                } else {
                    AudioRecordingPart.onAudioNoteClick(part)
                }
                // Every kind returns a value, so branches that only act return Unit.
                Unit
            }
            5 -> part.page as EditComposer
            6 -> part.launchTask(DoOnLoadedContinuation(part))
            // Opens this app's details page in the system settings.
            7 -> startActivitiesSafely(
                context, null, true,
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.packageName, null))
            )
            8, 9 -> AudioRecordingPart.startRecording(part)
            // The stop button's action is kind 12.
            11 -> ButtonState(R.drawable.ic_stop, R.color.audio_record_stop, LayerAction(part, 12))
            12 -> {
                // The keyboard is hidden before the recording stops.
                part.editComposer.hideSoftInput()
                part.stopRecordingIfActive()
            }
            13 -> AudioRecordingPart.onSummarizeClick(part)
            14 -> {
                // Pay-attention mode ends only if it is on when the summary dialog closes.
                if (part.payAttentionMode) {
                    part.finishPayAttention()
                }
                Unit
            }
            15 -> {
                // The keyboard is hidden before the picker dialog opens.
                part.editComposer.hideSoftInput()
                val view = AppContainer.inflate(context, R.layout.dialog_table_picker, null, false)
                val tablePicker: TablePicker = view.findViewById(R.id.table_picker)
                val dialog = AlertDialog.Builder(context).setView(view).create()
                val negative: Button = view.findViewById(R.id.btn_negative)
                negative.setText(android.R.string.cancel)
                // Cancel only closes the dialog.
                negative.setOnClickListener(DialogCloseClickListener(dialog, 4))
                val positive: Button = view.findViewById(R.id.btn_positive)
                positive.setText(R.string.done)
                // Done hands the picker's choice to the layer through ActionClickListener kind 12.
                positive.setOnClickListener(ActionClickListener(part, tablePicker, dialog, 12))
                dialog.show()
            }
            else -> {
                // The draw mode item (17) goes back to writing; the write mode item (19) draws.
                val drawMode = kind != 17
                (HostUtils.activityOf(part.page) as MergedNotesActivity).setDrawModeEnabled(drawMode)
                // The activity switches mode first, then the layer follows with the same mode;
                // every kind not named above ends up here as draw mode.
                part.onDrawModeChanged(drawMode)
            }
        }
    }
}
