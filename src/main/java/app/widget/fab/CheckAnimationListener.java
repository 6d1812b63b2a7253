/*
 * Drives a checkbox's animating state from animator callbacks, and the kind given at construction
 * decides which callback acts. Kind 0 reacts only to the end: it clears the animating flag, passes
 * false to the check-animation listener, then hands the final checked state to the to-do item
 * behind the change listener. Any other kind reacts only to the start: it resets the check path,
 * sets the animating flag and passes true to the listener.
 */
package app.widget.fab;

import android.animation.Animator;

import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.widget.CuteCheckbox;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import listener.MultiplexCallback;

public final class CheckAnimationListener implements Animator.AnimatorListener {
    public CheckAnimationListener(CuteCheckbox checkbox, int kind) {
        this.kind = kind;
        this.checkbox = checkbox;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                // The flag is cleared before either listener runs, so both see the checkbox as no
                // longer animating.
                CuteCheckbox cuteCheckbox = this.checkbox;
                cuteCheckbox.isAnimating = false;
                Function1 onCheckAnimationListener = cuteCheckbox.getOnCheckAnimationListener();
                if (onCheckAnimationListener != null) {
                    onCheckAnimationListener.invoke(Boolean.FALSE);
                }
                CuteCheckbox.OnCheckedChangeListener zoomPercentController = cuteCheckbox.onCheckedChangeListener;
                if (zoomPercentController != null) {
                    boolean checked = cuteCheckbox.checked;
                    ChecklistNote.Todo todo = (ChecklistNote.Todo) ((MultiplexCallback) zoomPercentController).target;
                    Intrinsics.checkNotNullParameter(todo, "$todo");
                    todo.onCheck(checked);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                break;
            default:
                CuteCheckbox cuteCheckbox = this.checkbox;
                cuteCheckbox.checkPath.reset();
                cuteCheckbox.isAnimating = true;
                Function1 onCheckAnimationListener = cuteCheckbox.getOnCheckAnimationListener();
                if (onCheckAnimationListener != null) {
                    onCheckAnimationListener.invoke(Boolean.TRUE);
                    return;
                }
                return;
        }
    }

    public final int kind;

    public final CuteCheckbox checkbox;
}
