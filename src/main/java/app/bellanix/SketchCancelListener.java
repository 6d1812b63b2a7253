/*
 * Closes the whole screen when a bottom sheet is cancelled. The listener holds the dialog and its
 * activity, and on cancel it dismisses the dialog and then finishes the activity.
 */
package app.bellanix;

import android.content.DialogInterface;

import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;


public final class SketchCancelListener implements DialogInterface.OnCancelListener {
    public final BellaNixActivity activity;
    public final BottomSheetDialog dialog;

    public SketchCancelListener(BottomSheetDialog dialog, BellaNixActivity bellaNixActivity) {
        this.dialog = dialog;
        this.activity = bellaNixActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int defaultFlag = BellaNixActivity.defaultFlag;
        BottomSheetDialog dialog = this.dialog;
        // Kotlin's checkNotNullParameter throws NullPointerException if the captured dialog or
        // activity is null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        BellaNixActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // The sheet is closed before the activity finishes, so the dialog does not outlive its
        // window.
        dialog.dismiss();
        activity.finish();
    }
}
