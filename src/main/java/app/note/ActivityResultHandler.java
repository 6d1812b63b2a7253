package app.note;

import android.content.Intent;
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
    public final void d(Object obj) {
        switch (this.kind) {
            case 0: {
                e.a_2 result = (e.a_2) obj;
                h3.a_2 aiUtils = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "it");
                String stringExtra = null;
                Intent intent = result.b;
                if (intent != null) {
                    stringExtra = intent.getStringExtra("OCR_RESULT");
                }
                Log.d(LogTags.getTag(), "Ocr: " + result.a + ", " + stringExtra);
                // Inserts only on a result code of -1, meaning RESULT_OK, with a non-empty OCR
                // string; anything else is only logged.
                if (result.a == -1 && stringExtra != null && stringExtra.length() != 0) {
                    this.activity.launchCoroutine(new ComposerTextSetter(this.activity, stringExtra, null));
                    break;
                }
                break;
            }
            case 1: {
                boolean z = ((Boolean) obj).booleanValue();
                h3.a_2 aiUtils2 = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (z) {
                    // Permission granted while recording: check the notification permission first;
                    // otherwise start recording at once.
                    if (this.activity.isRecording) {
                        this.activity.checkNotificationPermission();
                    } else {
                        this.activity.startAudioRecording();
                    }
                } else if (this.activity.isRecording) {
                    this.activity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                    // Denied while recording: show the snackbar and launch PermissionDenyExit.
                    o5.a_2.z(new PermissionDenyExit(this.activity, null));
                } else {
                    this.activity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                }
                break;
            }
            default: {
                ((Boolean) obj).booleanValue();
                h3.a_2 aiUtils3 = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Starts recording only if the recording flag is set and no job exists yet, so a
                // running job is not started twice; the granted value is ignored.
                if (this.activity.isRecording && this.activity.recordingJob == null) {
                    this.activity.startAudioRecording();
                }
                break;
            }
        }
    }
}
