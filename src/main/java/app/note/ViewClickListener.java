package app.note;

import android.view.View;

import com.motorola.stylus.note.text.TextNoteActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final h.m_2 dialog;
    public final TextNoteActivity activity;
    public final int kind;

    public ViewClickListener(h.m_2 dialog, TextNoteActivity activity, int kind) {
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
                na.k0_2.s(this.dialog, "$dialog");
                na.k0_2.s(this.activity, "this$0");
                this.dialog.dismiss();
                this.activity.moveTaskToBack(true);
                break;
            }
        }
    }
}
