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
                TextNoteActivity.onExitConfirmed(this.dialog, this.activity);
                break;
            default: {
                h3.a_2 aiUtils = TextNoteActivity.aiUtils;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.dialog.dismiss();
                this.activity.moveTaskToBack(true);
                break;
            }
        }
    }
}
