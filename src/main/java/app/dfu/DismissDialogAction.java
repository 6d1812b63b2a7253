package app.dfu;

import android.view.View;

import kotlin.jvm.functions.Function2;
import app.receiver.AlertDialogBuilder;

/**
 * Button action that only closes the dialog; the view argument is not used.
 */
public final class DismissDialogAction implements Function2 {
    @Override
    public final Object invoke(Object view, Object dialog) {
        View view2 = (View)view;
        AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder)dialog;
        alertDialogBuilder.dismiss();
        return null;
    }


}
