/*
 * Routes a button tap in ChooserDialog by the action code given at construction: 0 dismisses the
 * dialog, 1 saves the choice with true, and any other code saves it with false.
 */
package app.floatingmenu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final ChooserDialog dialog;


    public DialogButtonClickListener(ChooserDialog chooserDialog, int action) {
        this.action = action;
        this.dialog = chooserDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChooserDialog dialog=this.dialog;
        // Codes other than 0 and 1 fall to the default branch and behave like a false choice.
        switch(action) {
        case 0:
            int i = ChooserDialog.DEFAULT_MODE;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
        case 1:

            int defl = ChooserDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.saveChoice(true);
                break;
        default:
            int defl2 = ChooserDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.saveChoice(false);
                break;
        }
    }
}
