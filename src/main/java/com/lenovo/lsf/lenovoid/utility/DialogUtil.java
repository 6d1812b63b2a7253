package com.lenovo.lsf.lenovoid.utility;

import android.app.ProgressDialog;
import android.content.Context;

import app.account.AppUtils;
import app.account.LoadState;

/**
 * The sign-in screens' dialogs under the name the SDK's screens call; they are the account
 * dialogs of {@link AppUtils}.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * The account dialog with a title (null: none), the message of messageId and the OK button
     * okId (-1: none); the listener is told when it closes. The dialog has no cancel button, so
     * cancelId and the flags change nothing.
     */
    public static void showDialog(Context context, String title, int messageId, String extra, int okId,
                                  int cancelId, boolean cancelable, LoadState listener, boolean flag1, boolean flag2) {
        // A messageId of 0 gives no message instead of a lookup of resource 0, which
        // Resources.getString would reject.
        AppUtils.showLenovoDialog(context, title, messageId != 0 ? context.getString(messageId) : null, okId, listener);
    }

    /**
     * Closes whatever dialog AppUtils currently holds.
     */
    public static void dismissDialog() {
        AppUtils.dismissDialog();
    }

    public static void showProgressDialog(Context context, ProgressDialog dialog, String text) {
        AppUtils.showProgressDialog(context, dialog, text);
    }
}
