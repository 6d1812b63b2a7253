/*
 * Pair of value animators that hide (1 to 0) and show (0 to 1) a target view. Each frame's value
 * goes to a ScaleAlphaUpdateListener (kind 0 for hide, 1 for show), and AnimatorStateListener
 * start hooks set the view's visibility and clickability.
 */
package app.settings;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleAnimators {


    public final ValueAnimator showAnimator;
    public final ValueAnimator hideAnimator;
    public final View target;


    public ToggleAnimators(View view) {
        Intrinsics.checkNotNullParameter(view, "target");
        this.target = view;
        // The hide animator starts out with 200 ms and a decelerate curve; its mode-1 listener
        // makes the view visible as hiding begins.
        final ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setDuration(200L);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.addListener(new AnimatorStateListener(this, 1));
        hideAnimator.addUpdateListener(new ScaleAlphaUpdateListener(this, 0));
        this.hideAnimator = hideAnimator;
        // The show animator gets no duration or interpolator here; show() sets both before
        // starting it.
        final ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        Intrinsics.checkNotNull(showAnimator);
        showAnimator.addListener(new AnimatorStateListener(this, 3));
        showAnimator.addUpdateListener(new ScaleAlphaUpdateListener(this, 1));
        this.showAnimator = showAnimator;
    }

    public static void hide(ToggleAnimators toggleAnimators) {
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();


        toggleAnimators.hideAnimator.setDuration(200L);
        // Replaces the decelerate curve that the constructor set.
        toggleAnimators.hideAnimator.setInterpolator(accelerateDecelerateInterpolator);
        // Mode 0 makes the view non-clickable when hiding starts.
        toggleAnimators.hideAnimator.addListener(new AnimatorStateListener(toggleAnimators, 0));

        toggleAnimators.hideAnimator.start();
    }

    public static void show(ToggleAnimators toggleAnimators) {
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

        toggleAnimators.showAnimator.setDuration(200L);
        toggleAnimators.showAnimator.setInterpolator(accelerateDecelerateInterpolator);
        // Mode 2 makes the view clickable again when showing starts.
        toggleAnimators.showAnimator.addListener(new AnimatorStateListener(toggleAnimators, 2));

        toggleAnimators.showAnimator.start();
    }

}
