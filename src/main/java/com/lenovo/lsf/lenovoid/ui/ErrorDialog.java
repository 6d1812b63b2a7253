/*
 * Builds an AlertDialog once in the constructor and shows it when asked; a message given as a
 * string resource id is first turned into text through the context.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * The sign-in screens' error message: a dialog with the message and one OK button that closes it.
 */
public class ErrorDialog {
    private final AlertDialog dialog;

    public ErrorDialog(Context context, String message) {
        // The OK button has no listener, but a positive button of an AlertDialog still dismisses
        // the dialog when tapped.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_lenovouser_btn_ok"), null)
                .create();
    }

    public ErrorDialog(Context context, int messageId) {
        this(context, context.getString(messageId));
    }

    /**
     * make and create do the same: each builds a new dialog without showing it, so show must still
     * be called.
     */
    public static ErrorDialog make(Context context, int messageId) {
        return new ErrorDialog(context, messageId);
    }

    public static ErrorDialog create(Context context, int messageId) {
        return new ErrorDialog(context, messageId);
    }

    public void show() {
        dialog.show();
    }
}
