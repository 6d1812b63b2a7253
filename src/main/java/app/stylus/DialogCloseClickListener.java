/*
 * Click listener that dismisses the dialog it was built with. kind only selects which name appears
 * in the null-check message, so every branch, including default for any other kind, behaves the
 * same.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import android.app.Dialog;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogCloseClickListener(Dialog alertDialogBuilder, int kind) {
        this.kind = kind;
        this.dialog = alertDialogBuilder;
    }

    /**
     * checkNotNullParameter throws NullPointerException if dialog is null, before dismiss is
     * reached.
     */
    public final void onClick(View v) {
        int kind = this.kind;
        Dialog alertDialogHandle = this.dialog;
        switch (kind) {
            // Kinds 0, 3 and 6 and the default share the message name "$dialog", and kinds 4 and 5
            // share "$tableDialog". Only the exception text tells them apart.
            case 0:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$alertDialog");
                alertDialogHandle.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$autoSyncDialog");
                alertDialogHandle.dismiss();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$tableDialog");
                alertDialogHandle.dismiss();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$tableDialog");
                alertDialogHandle.dismiss();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
        }
    }
}
