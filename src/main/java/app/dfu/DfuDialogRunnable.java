/*
 * Shows the dialogs of the DFU flow, and the controller posts it to the UI thread through its
 * fragment. Action 0 shows a one-button notice that the stylus is powering off, and its button
 * only dismisses it. Any other action shows the two-button choice between powering off and
 * updating, with the buttons wired to click listeners 0 and 1.
 */
package app.dfu;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import app.launch.CoroutineLauncher;
import com.motorola.stylus.R;

public final class DfuDialogRunnable implements Runnable {
    public final int action;
    public final DfuModeController owner;

    public DfuDialogRunnable(DfuModeController dfuModeController, int action) {
        this.action = action;
        this.owner = dfuModeController;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                DfuModeController dfuModeController = this.owner;
                int titleRes = R.string.dfu_mode_power_off_done_dialog_title;
                int messageRes = R.string.dfu_mode_power_off_done_dialog_message;
                int buttonRes = R.string.dfu_mode_power_off_done_dialog_button;
                Function2 function2 = (Function2)new DismissDialogAction();
                Context context = dfuModeController.context;
                // Passes 0 and null for the second button's text and listener, the slots that the
                // two-button dialog below fills.
                CoroutineLauncher.showDialog(context, titleRes, messageRes, buttonRes, 0, function2, null);
                return;
            default:
                DfuModeController dfuModeController2 = this.owner;
                int actionTitleRes = R.string.dfu_mode_action_dialog_title;
                int actionMessageRes = R.string.dfu_mode_action_dialog_message;
                int powerOffButtonRes = R.string.dfu_mode_action_dialog_power_off_button;
                int updateButtonRes = R.string.dfu_mode_action_dialog_update_button;
                // Listener 0 goes on the power-off button and listener 1 on the update button,
                // matching the argument order of the call below.
                DfuDialogClickListener dfuDialogClickListener = new DfuDialogClickListener(dfuModeController2, 0);
                DfuDialogClickListener dfuDialogClickListener2 = new DfuDialogClickListener(dfuModeController2, 1);
                CoroutineLauncher.showDialog(dfuModeController2.context, actionTitleRes, actionMessageRes, powerOffButtonRes, updateButtonRes, dfuDialogClickListener, dfuDialogClickListener2);
                return;
        }
    }
}
