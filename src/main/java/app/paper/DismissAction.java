/*
 * One dialog dismiss listener shared by several screens: the type code fixed at construction picks
 * what happens to target when the dialog closes. Codes 0 and 3 run a picker's callback, 1 updates
 * a to-do's clear-time control, 2 and 4 drop a stored sheet or dialog, 5 ends the tutorial task,
 * and any other code dismisses target as an AlertDialog. Target must be of the class its code
 * expects, or the cast throws.
 */
package app.paper;

import android.content.DialogInterface;
import android.view.View;

import app.colorpalette.ColorPalette;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

import com.motorola.stylus.note.checklist.TodoDetailActivity;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;
import com.motorola.stylus.stylus.StylusActionTutorialActivity;

public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object target;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 0:
                PaperColourPicker paperColourPicker = (PaperColourPicker) obj;
                Intrinsics.checkNotNullParameter(paperColourPicker, "this$0");
                Function0 animationCallback = paperColourPicker.onDismissCallback;
                if (animationCallback != null) {
                    // The callback runs only while the picker's changed flag is false; after a
                    // change, dismissing runs nothing.
                    if (paperColourPicker.changed) {
                        animationCallback = null;
                    }
                    if (animationCallback != null) {
                        animationCallback.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TodoDetailActivity todoDetailActivity = (TodoDetailActivity) obj;
                Intrinsics.checkNotNullParameter(todoDetailActivity, "this$0");
                View view = todoDetailActivity.deleteTime;
                if (view != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so the control shows only while the
                    // to-do time is non-zero.
                    view.setVisibility(todoDetailActivity.getTodoTime() != 0L ? 0 : 8);
                    return;
                } else {
                    // deleteTime is a late-initialised property; dismissing before it is set
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("deleteTime");
                    throw null;
                }
            case 2:
                TextNoteActivity textNoteActivity = (TextNoteActivity) obj;
                Intrinsics.checkNotNullParameter(textNoteActivity, "this$0");
                textNoteActivity.setMotoAccountSheet(null);
                return;
            case 3:
                ColorPalette colorPalette = (ColorPalette) obj;
                Intrinsics.checkNotNullParameter(colorPalette, "this$0");
                Function0 animationCallback2 = colorPalette.callback;
                if (animationCallback2 != null) {
                    // Same rule as code 0, applied to the colour palette: no callback once it
                    // reports a change.
                    if (colorPalette.changed) {
                        animationCallback2 = null;
                    }
                    if (animationCallback2 != null) {
                        animationCallback2.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                BellaNixActivity bellaNixActivity = (BellaNixActivity) obj;
                Intrinsics.checkNotNullParameter(bellaNixActivity, "this$0");
                bellaNixActivity.bottomSheetDialog = null;
                return;
            case 5:
                StylusActionTutorialActivity stylusActionTutorialActivity = (StylusActionTutorialActivity) obj;
                Intrinsics.checkNotNullParameter(stylusActionTutorialActivity, "this$0");
                stylusActionTutorialActivity.finishAndRemoveTask();
                return;
            default:
                // Any code outside 0 to 5 lands here and treats target as an AlertDialog.
                AlertDialog alertDialogHandle = (AlertDialog) obj;
                alertDialogHandle.dismiss();
                return;
        }
    }

    public DismissAction(int i10, Object obj) {
        this.type = i10;
        this.target = obj;
    }
}
