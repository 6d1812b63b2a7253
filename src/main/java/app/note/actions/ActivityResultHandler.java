/*
 * Routes Activity Result API callbacks for an AudioRecordingPart, and the mode fixed at
 * construction decides which result type is expected and how it is handled. Mode 0 reads an OCR
 * text result and queues an InsertOcrTextJob. Mode 1 handles the record-audio permission answer.
 * Any other mode handles a further boolean permission answer by starting recording when
 * pay-attention mode still has no audio file.
 */
package app.note.actions;

import android.content.Intent;
import android.util.Log;
import coroutine.CoroutineLauncher;
import app.settings.LogTags;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult: 0 expects an ActivityResult, and every other value
     * expects a Boolean, so the wrong pairing fails with a ClassCastException.
     */
    public final int mode;
    public final AudioRecordingPart owner;

    public ActivityResultHandler(AudioRecordingPart audioRecordingPart, int mode) {
        this.mode = mode;
        this.owner = audioRecordingPart;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.mode) {
            case 0: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
                AudioRecordingPart audioRecordingPart = this.owner;
                Intent data = result.getData();
                // A missing Intent or missing extra leaves ocrResult null, which later skips the
                // insert.
                String ocrResult = data != null ? data.getStringExtra("OCR_RESULT") : null;
                String tag = LogTags.tag();
                StringBuilder sb = new StringBuilder("Ocr: ");
                int resultCode = result.getResultCode();
                StringBuilder append = sb.append(resultCode).append(", ");
                String message = append.append(ocrResult).toString();
                Log.d(tag, message != null ? message : "null");
                // -1 is Activity.RESULT_OK. A cancelled result, a null text or an empty text such
                // as "" inserts nothing and only logs.
                if (resultCode == -1 && ocrResult != null && ocrResult.length() != 0) {
                    audioRecordingPart.launchTask(new InsertOcrTextJob(audioRecordingPart, ocrResult, null));
                }
                break;
            }
            case 1: {
                boolean isPermitted = ((Boolean) obj).booleanValue();
                AudioRecordingPart audioRecordingPart = this.owner;
                if (isPermitted) {
                    // In pay-attention mode a granted microphone permission leads to the
                    // notification permission check next, instead of starting recording directly.
                    if (audioRecordingPart.getPayAttentionMode()) {
                        audioRecordingPart.checkNotificationPermission();
                    } else {
                        audioRecordingPart.requestRecording();
                    }
                } else if (audioRecordingPart.getPayAttentionMode()) {
                    audioRecordingPart.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                    // A denial in pay-attention mode also launches PermissionDeniedExit after the
                    // snackbar; outside that mode only the snackbar is shown.
                    CoroutineLauncher.launch(new PermissionDeniedExit(audioRecordingPart));
                } else {
                    audioRecordingPart.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                }
                break;
            }
            default: {
                ((Boolean) obj).booleanValue();
                AudioRecordingPart audioRecordingPart = this.owner;
                // Recording starts only when pay-attention mode is on and no audio path exists
                // yet, so a recording already under way is not restarted.
                if (audioRecordingPart.getPayAttentionMode() && audioRecordingPart.getAudioPath() == null) {
                    audioRecordingPart.requestRecording();
                }
                break;
            }
        }
    }
}
