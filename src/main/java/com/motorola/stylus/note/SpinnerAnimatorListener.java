package com.motorola.stylus.note;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns the category spinner's arrow to the animated angle; kind 0 runs on expand, kind 1 on
 * collapse. The arrow is the spinner's last child (the spinner itself when it has none).
 */
public final class SpinnerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CategorySpinnerController controller;
    public final int kind;

    public SpinnerAnimatorListener(CategorySpinnerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int count = controller.categorySpinner.getChildCount();
        // The arrow is looked up again on every frame, so a child added later is still the one
        // turned.
        View arrow = count > 0 ? controller.categorySpinner.getChildAt(count - 1) : controller.categorySpinner;
        // The animator must give Float values. Each value becomes the rotation in degrees.
        arrow.setRotation((Float) animation.getAnimatedValue());
    }
}
