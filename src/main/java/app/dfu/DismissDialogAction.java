/*
 * Click callback that only dismisses the dialog it receives; it serves as the button of the
 * power-off-done dialog.
 */
package app.dfu;

import android.view.View;

import kotlin.jvm.functions.Function2;
import androidx.appcompat.app.AlertDialog;

public final class DismissDialogAction implements Function2 {
    @Override
    public final Object invoke(Object view, Object dialog) {
        View view2 = (View)view;
        AlertDialog alertDialogBuilder = (AlertDialog)dialog;
        alertDialogBuilder.dismiss();
        return null;
    }


}
