package app.bellanix;

import android.content.DialogInterface;

import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import d6.f_2;

import app.notes.k0_2;

/**
 * When the dialog is cancelled, it is dismissed and the activity is finished.
 */
public final class SketchCancelListener implements DialogInterface.OnCancelListener {
    public final BellaNixActivity activity;
    public final f_2 dialog;

    public SketchCancelListener(f_2 dialog, BellaNixActivity bellaNixActivity) {
        this.dialog = dialog;
        this.activity = bellaNixActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int defaultFlag = BellaNixActivity.defaultFlag;
        f_2 dialog = this.dialog;
        k0_2.s(dialog, "$this_apply");
        BellaNixActivity activity = this.activity;
        k0_2.s(activity, "this$0");
        // The dialog is dismissed before finish so it is gone before the activity is torn down.
        dialog.dismiss();
        activity.finish();
    }
}
