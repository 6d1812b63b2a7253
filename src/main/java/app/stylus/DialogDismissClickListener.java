/*
 * Click listener for the owner activity's alertDialog. Kind 0 dismisses the dialog and then closes
 * the note, and any other kind only dismisses it.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseNoteActivity owner;

    public DialogDismissClickListener(BaseNoteActivity activity, int kind) {
        this.kind = kind;
        this.owner = activity;
    }

    public final void onClick(View v) {
        int kind = this.kind;
        BaseNoteActivity owner = this.owner;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AlertDialog alertDialogHandle = owner.alertDialog;
                // alertDialog is read at click time, not at construction, and must be set by then
                // or checkNotNull throws.
                Intrinsics.checkNotNull(alertDialogHandle);
                alertDialogHandle.dismiss();
                // The dialog is dismissed before closeNote runs.
                owner.closeNote();
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                AlertDialog alertDialogHandle2 = owner.alertDialog;
                Intrinsics.checkNotNull(alertDialogHandle2);
                alertDialogHandle2.dismiss();
                return;
        }
    }
}
