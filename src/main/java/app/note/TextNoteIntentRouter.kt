/*
 * Runs when the note is ready. It hides the progress bar, may focus the editor and, only when no
 * bundle is given, decides how the launching intent is handled. If a pay-attention session is
 * already running, an auto-record intent closes the task. On PRC devices, text or image shares may
 * first show a consent dialog; the shared shouldRoute flag is then cleared so the dialog's accept
 * callback handles the share instead of the direct call. Finally the composer script is told
 * whether offline transcription is enabled.
 */
package app.note

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.aicore.LoadState as AiCoreStatus
import app.settings.LogTags
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.settings2.SettingsPrefs
import app.stylus.FeatureFlags
import app.stylus.PayAttentionState
import com.motorola.stylus.note.text.TextNoteActivity
import kotlin.jvm.internal.Ref

private const val ACTION_AUTO_RECORD_TRANSCRIBE_SUMMARIZE = "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
private const val CTA_DIALOG_CONDITION_ACCEPTED = "cta_dialog_condition_accepted"
private const val CTA_DIALOG_ADVANCED_CONDITION_ACCEPTED = "cta_dialog_advanced_condition_accepted"

class TextNoteIntentRouter(
    private val activity: TextNoteActivity,
    private val bundle: Bundle?,
    private val shouldRoute: Ref.BooleanRef,
) {
    fun route() {
        activity.hideProgressBar()
        // Focus is requested only while content is not yet loaded and the view model is still
        // open.
        if (!activity.contentLoaded.get() && !activity.viewModel.isClosed) {
            activity.composer.requestEditorFocus()
        }

        // With a non-null bundle the intent is skipped entirely and only the transcription flag
        // below is sent.
        if (bundle == null) {
            Log.d(LogTags.tag(), "intent action: ${activity.intent?.action} ")
            if (activity.intent?.action == ACTION_AUTO_RECORD_TRANSCRIBE_SUMMARIZE && PayAttentionState.isPayAttentionStarted()
            ) {
                activity.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                Log.d(LogTags.tag(), "Pay Attention is already active".toString())
                // Routing stops here once the task is closing, so the checks below do not run for
                // this intent.
                activity.finishAndRemoveTask()
                return
            }

            if (Intent.ACTION_SEND == activity.intent?.action
                || Intent.ACTION_SEND_MULTIPLE == activity.intent?.action
                || ACTION_AUTO_RECORD_TRANSCRIBE_SUMMARIZE == activity.intent?.action
            ) {
                // Auto-record only sets the mode flag here; the share handler below still receives
                // the intent while shouldRoute is true.
                if (ACTION_AUTO_RECORD_TRANSCRIBE_SUMMARIZE == activity.intent?.action) {
                    activity.isAutoRecordMode = true
                } else if (activity.intent.type != null && (
                        "text/plain" == activity.intent.type || activity.intent.type?.startsWith(
                            "image/"
                        ) == true)
                ) {
                    // Consent is checked only on PRC devices. For example, a text/plain share with
                    // the basic flag false shows the full dialog, whose accept sets both flags.
                    // With basic true but advanced false, the advanced dialog shows instead.
                    if (SystemPropertiesMethods.isPrcDevice) {
                        if (!SettingsPrefs.getBoolean2(CTA_DIALOG_CONDITION_ACCEPTED, false)) {
                            val intent = activity.intent
                            PermissionDialogs.showPermissionDialog(activity,
                                {
                                    SettingsPrefs.setBoolean(CTA_DIALOG_CONDITION_ACCEPTED, true)
                                    SettingsPrefs.setBoolean(CTA_DIALOG_ADVANCED_CONDITION_ACCEPTED, true)
                                    activity.handleShareIntent(intent)
                                }, { activity.onBackPressed() })
                            // Cleared so the direct handleShareIntent call below is skipped;
                            // accept handles the saved intent and decline backs out.
                            shouldRoute.element = false
                        } else if (!SettingsPrefs.getBoolean2(CTA_DIALOG_ADVANCED_CONDITION_ACCEPTED, false)) {
                            val intent = activity.intent
                            PermissionDialogs.showAdvancedPermissionDialog(activity,
                                { activity.handleShareIntent(intent) }, { activity.onBackPressed() })
                            shouldRoute.element = false
                        }
                    }

                }
            }

            if (shouldRoute.element) {
                activity.handleShareIntent(activity.intent)
            }
        }

        // Sent on every call, bundle or not: true only with the feature flag on, offline support
        // not NOT_SUPPORTED, and a non-PRC device.
        activity.composer.callScript(
            "isOfflineTranscriptionEnabled",
            arrayOf(
                FeatureFlags.isOfflineTranscriptionEnabled() && activity.offlineTranscribeAvailability != AiCoreStatus.NOT_SUPPORTED && !SystemPropertiesMethods.isPrcDevice
            )
        )
    }
}
