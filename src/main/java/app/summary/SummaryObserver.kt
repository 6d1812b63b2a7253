/*
 * One Observer class handles several unrelated LiveData streams and picks its behaviour by
 * contextCompatCodePoint. Code 0 treats the value as a summary result for a SummaryDialog. Codes 1
 * and 2 forward live transcription strings to a TextNoteActivity or an AudioRecordingPart. Code 3
 * applies an offline transcription result to a NoteToolbar. Any other code passes
 * BellaNixModelData to a BellaNixFragment. Both voiceEngineInterpreter and the observed value are
 * cast to the types tied to the code, so a mismatched pairing throws ClassCastException.
 */
package app.summary

import app.aicore.OfflineAudioTranscribeData
import app.aicore.BellaNixModelData
import app.aicore.SummaryState as SummaryResult
import app.note.actions.AudioRecordingPart
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.ui.clicks.NoteToolbar
import app.stylus.FeatureFlags
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.bellanix.fragment.BellaNixFragment
import coroutine.CoroutineLauncher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import app.ui.clicks2.ActionClickListener
import app.receiver.TaskRunnable
import app.settings.LogTags
import bellanix.BellaNixSuspendLambda

class SummaryObserver(val contextCompatCodePoint : Int,
                      val voiceEngineInterpreter: Any?
) : Observer<Any> {
    override fun onChanged(data: Any) {
        when (contextCompatCodePoint) {
            0 -> {
                chatAbLambda(data as SummaryResult)
            }
            1 -> {
                val stopRecording = voiceEngineInterpreter as TextNoteActivity

                val liveText = data as String

                if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) Log.d(
                    LogTags.tag(),
                    "LAT modelTranscriptionObserver - $liveText"
                )
                // Every update first goes out as non-final.
                stopRecording.onAudioDataReceived(liveText, false)
                // When the transcriber reports final, or the screen is off or locked, the same
                // text is sent again as final and isFinal is cleared for the next segment. For
                // example, "hello" arriving with isFinal true gives onAudioDataReceived("hello",
                // false) and then ("hello", true).
                if (stopRecording.liveTranscriber.isFinal || stopRecording.isScreenOffOrLock) {
                    stopRecording.isTranscriptionStoppedModelProcess = true
                    stopRecording.onAudioDataReceived(liveText, true)
                    stopRecording.liveTranscriber.isFinal = false
                }
            }
            2 -> {
                val stopRecording = voiceEngineInterpreter as AudioRecordingPart

                val liveText = data as String

                if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) Log.d(
                    LogTags.tag(),
                    "LAT modelTranscriptionObserver - $liveText"
                )
                stopRecording.onAudioDataReceived(liveText, false)
                // This is the same flow as code 1, but the final flag is read and cleared through
                // getRecognizer().
                if (stopRecording.getRecognizer().isFinal || stopRecording.isScreenOffOrLock) {
                    stopRecording.isTranscriptionStoppedModelProcess = true
                    stopRecording.onAudioDataReceived(liveText, true)
                    stopRecording.getRecognizer().isFinal = false
                }
            }
            3 -> {
                val toolbar = voiceEngineInterpreter as NoteToolbar;
                val startRecording = data as OfflineAudioTranscribeData;
                // All three loading views are hidden whatever the outcome.
                toolbar.loadingView?.visibility = View.GONE;
                toolbar.loadingIcon?.visibility = View.GONE;
                toolbar.loadingText?.visibility = View.GONE;

                if (startRecording.isSuccess) {
                    toolbar.messageView?.visibility = View.GONE;
                    toolbar.onTranscribed?.invoke(startRecording.result);
                } else {
                    val message = toolbar.context.getString(R.string.failed_to_get_transcribe);
                    toolbar.messageView?.text = message;
                    toolbar.okButton?.setText(android.R.string.ok);
                    toolbar.messageView?.visibility = View.VISIBLE;
                    toolbar.okButton?.visibility = View.VISIBLE;
                    // In retry mode, cancel is hidden and TaskRunnable code 16 is posted to the
                    // toolbar's handler with this result, 1000 ms later.
                    if (toolbar.isRetryable) {
                        toolbar.cancelButton?.visibility = View.GONE;
                        toolbar.handler.postDelayed(TaskRunnable(toolbar, 16, startRecording), 1000);
                    }
                }
                // The toolbar is dismissed in both branches, after any retry has been scheduled.
                toolbar.dismiss();
            }
            else -> {
                val startRecording = voiceEngineInterpreter as BellaNixFragment;
                val modelData = data as BellaNixModelData;
                // The work runs in the fragment's lifecycleScope, which is cancelled when the
                // fragment's lifecycle is destroyed.
                startRecording.lifecycleScope.launch { BellaNixSuspendLambda(startRecording, modelData) }
            }
        }
    }

    /**
     * Hides the progress views, then shows either the summary with enabled buttons or an error
     * message. In insert mode it also passes the outcome to onSummaryAccepted and resets the
     * dialog.
     */
    private fun chatAbLambda(result: SummaryResult) {
        val summaryDialog = voiceEngineInterpreter as SummaryDialog
        summaryDialog.progressBar?.visibility = View.GONE
        summaryDialog.summaryGenView?.visibility = View.GONE
        summaryDialog.progressLayout?.visibility = View.GONE
        val isSuccess = result.isSuccess
        val insertOnSuccess = summaryDialog.insertOnSuccess
        var message = result.text
        if (isSuccess) {
            summaryDialog.summaryScrollView?.visibility = View.VISIBLE
            summaryDialog.buttonLayout?.isEnabled = true
            summaryDialog.buttonLayout?.visibility = View.VISIBLE
            summaryDialog.buttonLayout?.alpha = 1f
            summaryDialog.addToNoteButton?.visibility = View.VISIBLE
            summaryDialog.copyButton?.visibility = View.VISIBLE
            summaryDialog.summaryText?.visibility = View.VISIBLE
            summaryDialog.errorText?.visibility = View.GONE
            summaryDialog.errorImage?.visibility = View.GONE
            summaryDialog.errorLayout?.visibility = View.GONE
            // The text is set before the insert path, because that path reads it back from the
            // view.
            summaryDialog.summaryText?.text = message

            // In insert mode the summary and its source go straight to the callback, and the
            // dialog is reset without waiting for a button press.
            if(insertOnSuccess){
                summaryDialog.onSummaryAccepted?.invoke(summaryDialog.summaryText?.text as String, result.source)
                summaryDialog.addToNoteButton?.setImageResource(R.drawable.ic_add_note_selected)
                summaryDialog.reset()
            }

            // Code 16 with the result drives add-to-note. Action 1 is ACTION_COPY.
            summaryDialog.addToNoteLayout?.setOnClickListener(ActionClickListener(summaryDialog, 16, result))
            summaryDialog.copyLayout?.setOnClickListener(SummaryActionListener(action = 1, controller = summaryDialog))
        } else {
            // A fallback is used only when the result text is null or empty. For example,
            // errorCode 5 with empty text shows no_internet_connection, errorCode 2 shows
            // not_enough_text_content, and any other code shows failed_to_get_summary.
            if (message.isNullOrEmpty()) {
                val context = summaryDialog.context
                message = when (result.errorCode) {
                    2 -> context.getString(
                        R.string.not_enough_text_content
                    )
                    5 -> context.getString(
                        R.string.no_internet_connection
                    )
                    else -> context.getString(R.string.failed_to_get_summary)
                }
            }
            summaryDialog.summaryScrollView?.visibility = View.GONE
            summaryDialog.errorText?.text = message
            summaryDialog.summaryText?.visibility = View.GONE
            summaryDialog.errorLayout?.visibility = View.VISIBLE
            summaryDialog.errorText?.visibility = View.VISIBLE
            summaryDialog.errorImage?.visibility = View.VISIBLE
            // In insert mode the error stays visible for about 1000 ms. Then an empty summary with
            // a null source is reported and the dialog is reset.
            if(insertOnSuccess){
                CoroutineLauncher.launch {
                    delay(1000)
                    summaryDialog.onSummaryAccepted?.invoke("", null)
                    summaryDialog.reset()
                }
            }
        }
        // This is skipped when reset() has already nulled cancelButton.
        summaryDialog.cancelButton?.visibility = View.VISIBLE
    }
}
