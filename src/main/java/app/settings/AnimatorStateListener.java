/*
 * Start listener for ToggleAnimators: as an animation begins it makes the target view visible or
 * switches its clickability, depending on its mode. The end, cancel and repeat callbacks do
 * nothing.
 */
package app.settings;

import android.animation.Animator;

public final class AnimatorStateListener implements Animator.AnimatorListener {


    public final ToggleAnimators toggle;
    /**
     * ToggleAnimators picks the mode: 1 and 3 go on the animators it builds, 0 is added by hide
     * and 2 by show.
     */
    public final int mode;


    public AnimatorStateListener(ToggleAnimators toggleAnimators, int i) {
        this.mode = i;
        this.toggle = toggleAnimators;
    }


    @Override
    public final void onAnimationStart(Animator animation) {
        int i = this.mode;
        ToggleAnimators toggleAnimators = this.toggle;
        // Modes 0 and 2 only switch clicks off or on. Mode 1 and every other value make the view
        // visible (0 is View.VISIBLE).
        switch (i) {
            case 0:
                toggleAnimators.target.setClickable(false);
                return;
            case 1:
                toggleAnimators.target.setVisibility(0);
                return;
            case 2:
                toggleAnimators.target.setClickable(true);
                return;
            default:
                toggleAnimators.target.setVisibility(0);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
