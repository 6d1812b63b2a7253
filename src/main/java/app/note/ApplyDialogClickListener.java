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

    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                h3.a_2 aiUtils2 = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The coroutine is launched in the dialog's scope before dismissing, with the same
                // flags in both branches.
                h3.b_2.E(
                        o5.a_2.p(this.dialog),
                        og.i0_2.b,
                        0,
                        new ShowRegisterLoginCoroutine(this.activity, null),
                        2
                );
                // Kind 0 ends with dismiss and the other kind with cancel, so only the other kind
                // triggers cancel listeners.
                this.dialog.dismiss();
                break;
            }
            default: {
                h3.a_2 aiUtils = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                h3.b_2.E(
                        o5.a_2.p(this.dialog),
                        og.i0_2.b,
                        0,
                        new ShowLoginCoroutine(this.activity, null),
                        2
                );
                this.dialog.cancel();
                break;
            }
        }
    }
}
