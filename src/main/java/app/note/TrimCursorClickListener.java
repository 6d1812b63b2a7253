/*
 * Click listener that dismisses an alert dialog and, when removeChars is set, moves a stored
 * cursor index back by three and moves the editor cursor there. Kind 0 works on a
 * TextNoteActivity's cursor index and composer; other kinds work on an AudioRecordingPart's
 * lineIndex and edit composer. Only the cursor moves; no text is deleted.
 */
package app.note;

import android.view.View;

import app.note.actions.AudioRecordingPart;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * Dismisses the dialog and, if requested, moves the cursor back by three positions.
 *
 * @property dialog The dialog to dismiss.
 * @property removeChars Whether the cursor is moved back by three positions.
 */
public final class TrimCursorClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final boolean removeChars;
    /**
     * A TextNoteActivity for kind 0 and an AudioRecordingPart for other kinds; the cast happens on
     * each click.
     */
    public final Object owner;

    public TrimCursorClickListener(androidx.appcompat.app.AlertDialog dialog, boolean removeChars, Object owner, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.removeChars = removeChars;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog alertDialog = this.dialog;
        boolean removeChars = this.removeChars;
        switch (this.kind) {
            case 0: {
                TextNoteActivity activity = (TextNoteActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialog, "$alertDialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Dismissed first, so the dialog closes even if the composer is missing and the
                // branch below throws.
                alertDialog.dismiss();
                if (removeChars) {
                    // Lowered by three with no lower bound: 10 becomes 7, but 1 becomes -2. The
                    // stored index is updated before the composer is moved.
                    int newIndex = activity.getCursorIndex() - 3;
                    activity.setCursorIndex(newIndex);
                    EditTextComposer composer = activity.composer;
                    if (composer != null) {
                        composer.moveCursorTo(newIndex);
                        break;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                }
                break;
            }
            default: {
                AudioRecordingPart part = (AudioRecordingPart) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialog, "$alertDialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(part, "this$0");
                alertDialog.dismiss();
                if (removeChars) {
                    // Same three-step move on the part's own lineIndex, with the same lack of a
                    // lower bound.
                    int i = part.lineIndex - 3;
                    part.lineIndex = i;
                    part.getEditComposer().moveCursorTo(i);
                    break;
                }
                break;
            }
        }
    }
}
