/*
 * Click listener for two buttons of a bottom sheet dialog; each launches a login coroutine for the
 * activity and then closes the sheet. Kind 0 launches ShowRegisterLoginCoroutine and dismisses the
 * dialog. Any other kind launches ShowLoginCoroutine and cancels it.
 */
package app.note;

import android.view.View;

import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * Handles click events for the dialog buttons.
 *
 * @property dialog The bottom sheet dialog.
 * @property activity The [TextNoteActivity] instance.
 */
public final class ApplyDialogClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final TextNoteActivity activity;

    public ApplyDialogClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog, TextNoteActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Fixed at construction: 0 selects the ShowRegisterLoginCoroutine path, every other value the
     * ShowLoginCoroutine path.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                coroutine.CoroutineLauncher.launch(new ShowRegisterLoginCoroutine(this.activity, null));
                this.dialog.dismiss();
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                coroutine.CoroutineLauncher.launch(new ShowLoginCoroutine(this.activity, null));
                // Uses cancel() rather than dismiss(). Android dialogs run their OnCancelListener
                // on cancel but not on dismiss, so only this branch triggers a cancel listener set
                // on the sheet.
                this.dialog.cancel();
                break;
            }
        }
    }
}
