package app.note;

import android.content.Intent;
import androidx.activity.result.ActivityResult;
import android.util.Log;

import app.settings.LogTags;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * Activity result callback handler.
 *
 * Handles the OCR result, the audio recording permission result and the
 * notification permission result.
 *
 * @property activity The [TextNoteActivity] instance.
 */
public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    public final TextNoteActivity activity;

    public ActivityResultHandler(TextNoteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
                ActivityResult result = (ActivityResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
                String stringExtra = null;
                Intent intent = result.getData();
                if (intent != null) {
                    stringExtra = intent.getStringExtra("OCR_RESULT");
                }
                Log.d(LogTags.getTag(), "Ocr: " + result.getResultCode() + ", " + stringExtra);
                // Inserts only on a result code of -1, meaning RESULT_OK, with a non-empty OCR
                // string; anything else is only logged.
                if (result.getResultCode() == -1 && stringExtra != null && stringExtra.length() != 0) {
                    this.activity.launchInScope(new ComposerTextSetter(this.activity, stringExtra, null));
                    break;
                }
                break;
            }
            case 1: {
                boolean z = ((Boolean) obj).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (z) {
                    // Permission granted while recording: check the notification permission first;
                    // otherwise start recording at once.
                    if (this.activity.isAutoRecordMode()) {
                        this.activity.checkNotificationPermission();
                    } else {
                        this.activity.beginRecording();
                    }
                } else if (this.activity.isAutoRecordMode()) {
                    this.activity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                    // Denied while recording: show the snackbar and leave (PermissionDenyExit).
                    this.activity.exitAfterPermissionDenied();
                } else {
                    this.activity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                }
                break;
            }
            default: {
                ((Boolean) obj).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Starts recording only in auto-record mode and when no recording waits to be
                // committed, so a recording is not started twice; the granted value is ignored.
                if (this.activity.isAutoRecordMode() && this.activity.getAudioSavedPath() == null) {
                    this.activity.beginRecording();
                }
                break;
            }
        }
    }
}
