package app.stylus;

import android.view.View;

import app.dialog.CategoryDialogs;
import app.receiver.AlertDialogBuilder;
import app.receiver.AlertDialogHandle;

import com.motorola.stylus.manager.NoteManagerActivity;

/**
 * One listener for several dialogs; every kind, including unknown ones, only dismisses the dialog.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialogBuilder dialog;

    public DialogCloseClickListener(AlertDialogBuilder alertDialogBuilder, int kind) {
        this.kind = kind;
        this.dialog = alertDialogBuilder;
    }

    public final void onClick(View v) {
        int kind = this.kind;
        // The check message names the dialog each kind came from; behaviour is the same for all
        // kinds.
        AlertDialogHandle alertDialogHandle = this.dialog;
        switch (kind) {
            case 0:
                na.k0_2.s(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            case 1:
                na.k0_2.s(alertDialogHandle, "$alertDialog");
                alertDialogHandle.dismiss();
                return;
            case 2:
                int DEFAULT_INDEX = NoteManagerActivity.DEFAULT_INDEX;
                na.k0_2.s(alertDialogHandle, "$autoSyncDialog");
                alertDialogHandle.dismiss();
                return;
            case 3:
                // Reading categoryRepository loads CategoryDialogs before the dismiss.
                sf.b_2 categoryRepository = CategoryDialogs.categoryRepository;
                na.k0_2.s(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            case 4:
                na.k0_2.s(alertDialogHandle, "$tableDialog");
                alertDialogHandle.dismiss();
                return;
            case 5:
                na.k0_2.s(alertDialogHandle, "$tableDialog");
                alertDialogHandle.dismiss();
                return;
            case 6:
                na.k0_2.s(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
            default:
                na.k0_2.s(alertDialogHandle, "$dialog");
                alertDialogHandle.dismiss();
                return;
        }
    }
}
