/*
 * Inserts a result string into the note through the edit composer, at the marker given at
 * construction. Index 0 treats the string as an image caption and any other index as an offline
 * audio transcription. Both cases base64-encode the text and send it with the marker to a composer
 * script. After a transcription with transcribeOnStop set, it starts autosave and then either
 * checks the summarize item, shows the account sheet, or finishes the recording with a failure
 * subtext. Without transcribeOnStop, it only marks the note edited and autosaves when the note is
 * in the background.
 */
package app.note.actions

import android.util.Log
import app.core.AppContainer
import app.stylus.FeatureFlags
import host.HostUtils as HostActivities
import app.settings.LogTags
import util.Logger
import app.settings.SystemPropertiesMethods
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.text.composer.EditTextComposer

class TranscribeResultHandler(private val controller: AudioRecordingPart, private val text: String, private val index: Int) : (String) -> Unit {
    override fun invoke(caption: String) {
        when (index) {
            0 -> {
                val tag = LogTags.tag();
                val concat2 = ("Image caption received : " + caption)
                Log.d(tag, concat2)
                val composer = controller.editComposer
                val marker = text
                // The composer script receives the marker plus the caption in base64, so any
                // characters in the caption reach it as plain base64 text.
                val encodedCaption = EditTextComposer.base64Encode(caption)
                val array = arrayOf<Any>(marker, encodedCaption)
                composer.callScript("insertCaptionForImage", array)
            }
            else -> {
                val composer = controller.editComposer
                val markerId = text
                val encodedText = EditTextComposer.base64Encode(caption)
                val array = arrayOf<Any>(markerId, encodedText)
                composer.callScript("insertOfflineAudioTranscription", array)
                val fragment = controller.page
                if (controller.transcribeOnStop) {
                    val activity = (HostActivities.activityOf(fragment) as DrawNoteActivity)
                    activity.startAutoSave()
                    // An empty transcription goes straight to the failure subtext and finishes the
                    // recording.
                    if (caption.length > 0) {
                        // Summarizing starts only with the feature flag on, a non-PRC device and
                        // an ONLINE account. In that case the summarize item is checked and the
                        // method returns without finishing the recording.
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesMethods.isPrcDevice) {
                            val context = fragment.getRequireContext()
                            val status = LOGIN_STATUS.ONLINE
                            // The status is read twice, once for this log line and once for the
                            // test below.
                            Logger.d("MotoAccountUtil", "isUserLoggedIn = " + (status == LenovoIDApi.getStatus(context)))
                            if (status == LenovoIDApi.getStatus(context)) {
                                val dataItem = controller.summarizeItem
                                dataItem.setChecked(true)
                                controller.showSummarizingNotification()
                                return
                            }
                        }
                        // Without a login the account sheet appears only while summarizing is on
                        // and the note is in the foreground; otherwise recording finishes with the
                        // failure subtext.
                        if (FeatureFlags.isTextSummarizationEnabled() && !SystemPropertiesMethods.isPrcDevice &&
                            (HostActivities.activityOf(fragment) as DrawNoteActivity).isNoteInForeground) {
                            controller.showMotoAccountDialog()
                            controller.showSummarizingNotification()
                        } else {
                            // Reached when summarizing is off, the device is PRC, or the note is
                            // not in the foreground.
                            controller.notificationBuilder?.setContentText(activity.getString(R.string.auto_summarizing_failure_noti_subtext))
                            controller.finishPayAttention()
                        }
                    } else {
                        val failedActivity = (HostActivities.activityOf(fragment) as DrawNoteActivity)
                        controller.notificationBuilder?.setContentText(failedActivity.getString(R.string.auto_summarizing_failure_noti_subtext))
                        controller.finishPayAttention()
                    }
                } else {
                    // Without transcribeOnStop, nothing more happens while the note is in the
                    // foreground.
                    val tag2 = LogTags.tag();
                    val activity = (HostActivities.activityOf(fragment) as DrawNoteActivity)
                    val concat = ("transcribeResult isNoteInFrgrnd?:" + activity.isNoteInForeground)
                    Log.d(tag2, concat)
                    val context = fragment.getRequireContext()
                    // The same check is made again on the activity found from the page's context;
                    // the !! throws if none is found.
                    val noteActivity = (AppContainer.findActivity(context)!! as DrawNoteActivity)
                    if (!noteActivity.isNoteInForeground) {
                        val tag3 = LogTags.tag();
                        val concat3 = "Note: Trnscript generated in the background. Save Note"
                        Log.d(tag3, concat3)
                        val context2 = fragment.getRequireContext()
                        // The activity found from the context must also be a MergedNotesActivity,
                        // or this cast throws.
                        val mergedActivity = (AppContainer.findActivity(context2)!! as MergedNotesActivity)
                        mergedActivity.getNoteViewModel().setEdited(true)
                        val context3 = fragment.getRequireContext()
                        val drawActivity = AppContainer.findActivity(context3)!! as DrawNoteActivity
                        drawActivity.startAutoSave()
                    }
                }
            }
        }
    }
}
