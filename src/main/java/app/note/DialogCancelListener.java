/*
 * Cancel listener that restarts recording when a dialog is cancelled. Kind 0 treats the owner as a
 * TextNoteActivity and calls beginRecording. Any other kind treats it as an AudioRecordingPart and
 * calls requestRecording.
 */
package app.note;

import android.content.DialogInterface;

import app.note.actions.AudioRecordingPart;
import com.motorola.stylus.note.text.TextNoteActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    /**
     * Cast to the type the kind needs on each cancel; an owner of the wrong type throws
     * ClassCastException.
     */
    public final Object owner;

    public DialogCancelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((TextNoteActivity) this.owner, "this$0");
                ((TextNoteActivity) this.owner).beginRecording();
                break;
            }
            default: {
                AudioRecordingPart part = (AudioRecordingPart) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(part, "this$0");
                ((AudioRecordingPart) part).requestRecording();
                break;
            }
        }
    }
}
