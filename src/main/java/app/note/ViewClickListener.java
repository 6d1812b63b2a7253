package app.note;

import android.view.View;

import com.motorola.stylus.note.text.TextNoteActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextNoteActivity activity;
    public final int kind;

    public ViewClickListener(androidx.appcompat.app.AlertDialog dialog, TextNoteActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 delegates to the activity's exit confirmation; other kinds dismiss the
                // dialog and send the task to the back.
                // Stop and save: the session ends and the note closes.
                this.dialog.dismiss();
                app.stylus.PayAttentionState.INSTANCE.stopPayAttention();
                this.activity.finish();
                break;
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.dialog.dismiss();
                this.activity.moveTaskToBack(true);
                break;
            }
        }
    }
}
