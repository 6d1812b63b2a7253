/*
 * Receives a text result and passes it to the composer's script, base64-encoded together with the
 * file name. Kind 0 inserts it as an image caption; any other kind inserts it as an offline audio
 * transcription. In auto-record mode a transcription starts auto-save and then goes one of three
 * ways: summarising with an online account, showing the account sheet, or ending auto-record with
 * a failure notification text. Outside auto-record, the note is only marked edited and auto-saved
 * when the activity is below RESUMED.
 */
package app.note

import androidx.lifecycle.Lifecycle
import android.app.Fragment
import android.content.Context
import android.util.Log
import android.view.View
import app.settings.LogTags
import app.settings.Logger2
import app.settings.SystemPropertiesMethods
import app.stylus.FeatureFlags
import app.sync2.ContextWrapperHolder
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.note.text.composer.EditTextComposer

class TranscribeResultHandler(private val activity: TextNoteActivity, private val fileName: String, private val kind: Int) : (String) -> Unit {
    override fun invoke(s: String) { handleResult(s) }

    fun handleResult(s: String) {
        when (kind) {
            0 -> {
                Log.d(LogTags.tag(), "Image caption received : $s")
                activity.composer.callScript("insertCaptionForImage", arrayOf(fileName, EditTextComposer.base64Encode(s)))
            }
            else -> {
                activity.composer.callScript("insertOfflineAudioTranscription", arrayOf(fileName, EditTextComposer.base64Encode(s)))
                if (activity.isAutoRecordMode) {
                    activity.startAutoSave()
                    // An empty transcription skips summarising and ends auto-record with the
                    // failure text.
                    if (s.length > 0) {
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesMethods.isPrcDevice) {
                            // Resolve a Context from whatever kind of owner the activity is seen as
                            val target: Any = activity
                            // The Context chosen depends on which listed type the activity is; the
                            // activity itself is the fallback.
                            val context: Context = when (target) {
                                is ContextWrapperHolder -> target.context
                                is View -> target.context
                                is androidx.fragment.app.Fragment -> target.requireContext()
                                is Fragment -> target.context
                                else -> activity
                            }
                            Logger2.debug("MotoAccountUtil", "isUserLoggedIn = ${LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(context)}")
                            // With an online account, the summary dialog and notification are
                            // shown and the handler returns, skipping the fallback below.
                            if (LOGIN_STATUS.ONLINE == LenovoIDApi.getStatus(context)) {
                                activity.showSummaryDialog()
                                activity.showSummarizingNotification()
                                return
                            }
                        }
                        // Otherwise the account sheet is shown only while summarising is on and
                        // the note is in the foreground; else auto-record ends with the failure text.
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesMethods.isPrcDevice &&
                            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            activity.showMotoAccountSheet()
                            activity.showSummarizingNotification()
                        } else {
                            // notificationBuilder may be null, in which case only finishAutoRecord
                            // runs.
                            activity.notificationBuilder?.setContentText(activity.getString(R.string.auto_summarizing_failure_noti_subtext))
                            activity.finishAutoRecord()
                        }
                    } else {
                        activity.notificationBuilder?.setContentText(activity.getString(R.string.auto_summarizing_failure_noti_subtext))
                        activity.finishAutoRecord()
                    }
                } else {
                    Log.d(LogTags.tag(), "transcribeResult isNoteInFrgrnd?:${activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)}")
                    // A note in the foreground is left alone; in the background it is marked
                    // edited before auto-save starts.
                    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        Log.d(LogTags.tag(), "Note: Trnscript generated in the background. Save Note")
                        activity.viewModel.setEdited(true)
                        activity.startAutoSave()
                    }
                }
            }
        }
    }
}
