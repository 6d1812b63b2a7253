/*
 * Redraws a number picker when one of its animators ends. Kind 0 only invalidates the view; any
 * other kind first clears the picker's animating flag, so the redraw sees the picker as idle.
 */
package app.widget.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.motorola.stylus.note.checklist.widget.NumberPickerView;

import kotlin.jvm.internal.Intrinsics;

public final
class NumberPickerAnimatorListener extends AnimatorListenerAdapter {
    public NumberPickerAnimatorListener(NumberPickerView numberPickerView, int kind) {
        this.kind = kind;
        this.view = numberPickerView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        int kind = this.kind;
        NumberPickerView view = this.view;
        switch (kind) {
            case 0:
                // A null animator throws here before the view is touched.
                Intrinsics.checkNotNullParameter(animator, "animation");
                view.invalidate();
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animation");
                view.isAnimating = false;
                view.invalidate();
                return;
        }
    }

    public final int kind;
    public final NumberPickerView view;
}
