/*
 * Handles clicks on the two buttons of a bottom sheet. One button starts account registration and
 * the other starts sign-in, each launched as a coroutine on the IO dispatcher. After the launch,
 * the handler closes the sheet.
 */
package app.bellanix;

import android.view.View;

import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The constructor chosen sets the mode: (activity, dialog) for registration and (dialog, activity)
 * for sign-in. The start runs in the activity's scope: the dialog's ends as the dialog closes right
 * after, which cancelled the start when it had not yet run.
 */
public final class SketchDialogButtonListener implements View.OnClickListener {
    public final BellaNixActivity activity;
    /**
     * 0 means registration; any other value takes the sign-in branch.
     */
    public final int mode;
    public final BottomSheetDialog dialog;

    public SketchDialogButtonListener(BellaNixActivity activity, BottomSheetDialog dialog) {
        this.mode = 0;
        this.activity = activity;
        this.dialog = dialog;
    }

    public SketchDialogButtonListener(BottomSheetDialog dialog, BellaNixActivity activity) {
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
                // Flags the activity for its own resume handling. Only the registration path sets
                // this flag.
                this.activity.checkLoginOnResume = true;
                // CoroutineStart.DEFAULT schedules the body on an IO thread right away; the dialog
                // is closed on the click thread without waiting for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShowRegistrationCoroutine(this.activity, null));
                // dismiss() closes the sheet without firing its OnCancelListener.
                this.dialog.dismiss();
                return;
            default:
                int defaultFlag2 = BellaNixActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShowSignInCoroutine(this.activity, null));
                // cancel(), unlike dismiss() in the registration branch, fires the dialog's
                // OnCancelListener before dismissing. Any cancel handler set on the sheet
                // therefore also runs after a sign-in click.
                this.dialog.cancel();
                return;
        }
    }
}
