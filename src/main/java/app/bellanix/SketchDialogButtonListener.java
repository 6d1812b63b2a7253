package app.bellanix;

import android.view.View;

import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import og.i0_2;

/**
 * The constructor chosen sets the mode: (activity, dialog) for registration and (dialog, activity)
 * for sign-in.
 */
public final class SketchDialogButtonListener implements View.OnClickListener {
    public final BellaNixActivity activity;
    public final int mode;
    public final f_2 dialog;

    public SketchDialogButtonListener(BellaNixActivity activity, f_2 dialog) {
        this.mode = 0;
        this.activity = activity;
        this.dialog = dialog;
    }

    public SketchDialogButtonListener(f_2 dialog, BellaNixActivity activity) {
        this.mode = 1;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int defaultFlag = BellaNixActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                // This flag is set before launching, so the activity rechecks login when it
                // resumes after registration.
                this.activity.checkLoginOnResume = true;
                h3.b_2.E(o5.a_2.p(this.dialog), i0_2.b, 0, new ShowRegistrationCoroutine(this.activity, null), 2);
                // Registration dismisses the dialog without firing cancel listeners.
                this.dialog.dismiss();
                return;
            default:
                int defaultFlag2 = BellaNixActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                h3.b_2.E(o5.a_2.p(this.dialog), i0_2.b, 0, new ShowSignInCoroutine(this.activity, null), 2);
                // Sign-in cancels the dialog, which fires any cancel listener attached to it.
                this.dialog.cancel();
                return;
        }
    }
}
