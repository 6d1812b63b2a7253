package app.launch;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function2;

/**
 * Dialog helper of the stylus firmware screens: a title, a message and one or two buttons, each
 * action handed the button's view and the dialog (the action closes it).
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** A button whose text is 0 is left out. */
    public static AlertDialog showDialog(Context context, int titleRes, int messageRes, int positiveRes, int negativeRes,
                                         Function2 positiveAction, Function2 negativeAction) {
        // Back presses and taps outside the dialog don't close it; only a button's action can.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes).setCancelable(false);
        if (positiveRes != 0) {
            // The listeners are left null here and set after show(), so a press doesn't dismiss
            // the dialog by itself.
            builder.setPositiveButton(positiveRes, null);
        }
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, null);
        }
        // The dialog's buttons exist only once it is shown, so binding has to come after show().
        AlertDialog dialog = builder.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveAction);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeAction);
        return dialog;
    }

    private static void bind(AlertDialog dialog, int which, Function2 action) {
        // A null action, or a button that was left out, is skipped.
        if (action != null && dialog.getButton(which) != null) {
            dialog.getButton(which).setOnClickListener(view -> action.invoke(view, dialog));
        }
    }
}
