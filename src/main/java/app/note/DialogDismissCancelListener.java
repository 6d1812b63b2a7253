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
    public final d6.f_2 dialog;

    /**
     * Kind only chooses which owner's static is read; both branches dismiss the dialog.
     */
    public DialogDismissCancelListener(d6.f_2 dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final int kind;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        h.k0_2 dialog = this.dialog;
        switch (this.kind) {
            case 0: {
                h3.a_2 aiUtils2 = TextNoteActivity.aiUtils;
                na.k0_2.s(dialog, "$this_apply");
                // Cancelling becomes a plain dismiss.
                dialog.dismiss();
                break;
            }
            default: {
                kg.j_2[] propertyDelegatesArr = AudioRecordingPart.propertyDelegates;
                na.k0_2.s(dialog, "$this_apply");
                dialog.dismiss();
                break;
            }
        }
    }
}
