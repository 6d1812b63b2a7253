package com.motorola.stylus.note;

import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function0;

/**
 * Makes the arrow animator of the category spinner for the controller's lazy fields: kind 2 the
 * expand (0 to 180 degrees), kind 1 the collapse (180 to 0), each over 120 ms.
 */
public final class AnimatorProvider implements Function0<ValueAnimator> {
    public final CategorySpinnerController controller;
    public final int kind;

    public AnimatorProvider(CategorySpinnerController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public ValueAnimator invoke() {
        // Any kind other than 2 gives the collapse.
        ValueAnimator animator = kind == 2 ? ValueAnimator.ofFloat(0.0f, 180.0f) : ValueAnimator.ofFloat(180.0f, 0.0f);
        animator.setDuration(120L);
        // The listener gets kind 0 for the expand and 1 for the collapse.
        animator.addUpdateListener(new SpinnerAnimatorListener(controller, kind == 2 ? 0 : 1));
        return animator;
    }
}
