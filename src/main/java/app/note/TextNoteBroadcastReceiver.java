/*
 * Receiver whose kind picks one of two roles for the owning text note activity. Kind 0 handles
 * recording notification actions: STOP_RECORD stops an active recording. CONTINUE_RECORDING
 * extends the recorder's initial duration, sets autoStop on its foreground service and cancels
 * notification 6. Other kinds read a status extra. When it matches the activity's value and the
 * signed-in flag is still false, they show the summary dialog and set that flag.
 */
package app.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.audio.AudioRecorder;
import app.settings.LogTags;
import app.settings2.SettingsPrefs;
import androidx.core.app.NotificationManagerCompat;
import com.motorola.stylus.note.text.AudioRecordingForegroundService;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * A [BroadcastReceiver] for text note broadcasts: kind 0 handles the recording
 * notification actions, other kinds handle the account login status.
 *
 * @property activity The parent [TextNoteActivity] instance that owns this receiver.
 */
public final class TextNoteBroadcastReceiver extends BroadcastReceiver {

    /**
     * The activity instance to notify about broadcast events.
     */
    public final TextNoteActivity activity;

    public TextNoteBroadcastReceiver(TextNoteActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
                // STOP_RECORD does nothing when no recording is active.
                if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "STOP_RECORD") && activity.isRecordingActive()) {
                    Log.d(LogTags.getTag(), "StopRecord from Notification".toString());
                    activity.stopRecording();
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "CONTINUE_RECORDING")) {
                    // Creates the notification manager from the receiver's context if the activity
                    // has none, so the cancel below always has one.
                    if (activity.notificationManager == null) {
                        activity.notificationManager = NotificationManagerCompat.from(context);
                    }
                    AudioRecorder audioRecorder = activity.getAudioRecorder().recorder;
                    if (audioRecorder != null) {
                        // Adds 3600000 to the current initial duration; each CONTINUE_RECORDING
                        // broadcast adds it again.
                        audioRecorder.setInitialDuration(audioRecorder.getInitialDuration() + 3600000L);
                    }
                    AudioRecorder currentRecorder = activity.getAudioRecorder().recorder;
                    if (currentRecorder != null) {
                        AudioRecordingForegroundService recordingService = currentRecorder.getRecordingService();
                        // A recorder without a recording service throws a NullPointerException
                        // here.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(recordingService);
                        recordingService.autoStop = true;
                    }
                    NotificationManagerCompat notificationManagerCompat = activity.notificationManager;
                    if (notificationManagerCompat != null) {
                        // Cancels the notification with id 6; the manager was created above if
                        // missing, so the else branch is not reached.
                        notificationManagerCompat.cancel(6);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
                // A missing status extra gives null, which is logged and then compared like any
                // other value.
                String stringExtra = intent.getStringExtra("status");
                Log.d(LogTags.getTag(), "onReceive: Login status = " + stringExtra);
                // The dialog shows only if the status equals the activity's getResendSpan value
                // and the signed-in flag is still false.
                if (kotlin.jvm.internal.Intrinsics.areEqual(stringExtra, activity.getResendSpan()) && !SettingsPrefs.getBoolean2("moto_account_signed_in", false)) {
                    activity.showSummaryDialog();
                    // Set after the dialog is shown, so a second matching broadcast skips the
                    // dialog.
                    SettingsPrefs.setBoolean("moto_account_signed_in", true);
                }
                break;
            }
        }
    }
}
