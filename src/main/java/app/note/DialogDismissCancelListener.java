/*
 * Cancel listener that dismisses the bottom sheet dialog it was built with; both kinds do the
 * same.
 */
package app.note;

import android.content.DialogInterface;

import app.note.actions.AudioRecordingPart;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * Dismiss the dialog upon cancellation.
 *
 * @property dialog The bottom sheet dialog.
 */
public final class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public DialogDismissCancelListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final int kind;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Works on the stored dialog, not on the DialogInterface argument, so it can close a
        // dialog other than the one whose cancel fired.
        androidx.appcompat.app.AppCompatDialog dialog = this.dialog;
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                break;
            }
        }
    }
}
