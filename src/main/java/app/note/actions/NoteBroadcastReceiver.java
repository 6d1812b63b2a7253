/*
 * Broadcast receiver bound to an AudioRecordingPart, and its mode, set at construction, selects
 * one of two behaviours. Mode 0 reacts to recording notification actions: STOP_RECORD stops a
 * pending recording, while CONTINUE_RECORDING lengthens the active recorder's allowed duration,
 * sets autoStop on its foreground service and cancels notification 6. Any other mode reads a login
 * status extra. When that extra matches the owner's API version and the signed-in preference is
 * still false, it shows the summary dialog and sets the preference, so later broadcasts skip the
 * dialog.
 */
package app.note.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import androidx.core.app.NotificationManagerCompat;

import app.audio.AudioRecorder;
import app.settings.LogTags;
import app.settings2.SettingsPrefs;
import com.motorola.stylus.note.text.AudioRecordingForegroundService;

public final class NoteBroadcastReceiver extends BroadcastReceiver {

    /**
     * 0 handles recording notification actions, and any other value handles login status
     * broadcasts.
     */
    public final int mode;

    public final AudioRecordingPart recorder;

    public NoteBroadcastReceiver(AudioRecordingPart audioRecordingPart, int mode) {
        this.mode = mode;
        this.recorder = audioRecordingPart;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
                // STOP_RECORD is ignored unless audio is pending, so a tap after recording ended
                // does nothing.
                if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "STOP_RECORD") && this.recorder.getAudioPending()) {
                    String tag = LogTags.tag();
                    AudioRecordingPart audioRecordingPart = this.recorder;
                    String TAG = "StopRecord from Notification";
                    Log.d(tag, TAG != null ? TAG : "null");
                    audioRecordingPart.stopRecordingIfActive();
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "CONTINUE_RECORDING")) {
                    // The manager is created from the broadcast context the first time it is
                    // needed and then kept on the part.
                    if (this.recorder.notificationManager == null) {
                        AudioRecordingPart audioRecordingPart2 = this.recorder;
                        audioRecordingPart2.notificationManager = NotificationManagerCompat.from(context);
                    }
                    // Extend the recording by one more hour.
                    AudioRecorder activeRecorder = this.recorder.getRecorder().recorder;
                    if (activeRecorder != null) {
                        // Durations are in milliseconds, so an initial duration of 3600000 becomes
                        // 7200000 after one tap and 10800000 after two.
                        activeRecorder.setInitialDuration(activeRecorder.getInitialDuration() + 3600000L);
                    }
                    // The recorder is read again here; if it is null, the service flag is skipped
                    // but the notification is still cancelled.
                    AudioRecorder currentRecorder = this.recorder.getRecorder().recorder;
                    if (currentRecorder != null) {
                        AudioRecordingForegroundService recordingService = currentRecorder.getRecordingService();
                        // A recorder without a recording service throws here, before the
                        // notification is cancelled.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(recordingService);
                        recordingService.autoStop = true;
                    }
                    NotificationManagerCompat notificationManager = this.recorder.notificationManager;
                    if (notificationManager != null) {
                        notificationManager.cancel(6);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                }
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
                // The status extra may be null, and it is then logged as "null".
                String tag = intent.getStringExtra("status");
                String TAG2 = LogTags.tag();
                StringBuilder sb2 = new StringBuilder("Login status = ");
                String userAuth = sb2.append(tag).toString();
                Log.d(TAG2, userAuth != null ? userAuth : "null");
                AudioRecordingPart audioRecordingPart3 = this.recorder;
                // The preference works as a one-time guard: once it is true, a repeated matching
                // broadcast shows nothing.
                if (kotlin.jvm.internal.Intrinsics.areEqual(tag, audioRecordingPart3.getApiVersion()) && !SettingsPrefs.getBoolean2("moto_account_signed_in", false)) {
                    AudioRecordingPart audioRecordingPart4 = this.recorder;
                    audioRecordingPart4.showSummaryDialog();
                    SettingsPrefs.setBoolean("moto_account_signed_in", true);
                    break;
                }
        }
    }
}
