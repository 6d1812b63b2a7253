/*
 * Shows a full-screen tutorial dialog that fades in and loops a Lottie drawing-gesture animation.
 * onCreateView inflates the onboarding layout, hooks a click handler onto the instruction area and
 * starts a one-second fade-in. onStart then stretches the dialog window to the full screen with a
 * transparent background, and onViewCreated binds the animation view and starts it looping.
 * lottieAnimationView is shared between these steps.
 */
package com.motorola.stylus.bellanix.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.ui.clicks2.ActionClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.motorola.stylus.R;


import bellanix.DelayedLineQueue;

public final class SketchTutorialFragment extends DialogFragment {
    public static final int defaultFlag = 0;
    /**
     * Bound in onViewCreated and plays the tutorial_draw_gesture.json asset.
     */
    public LottieAnimationView lottieAnimationView;
    public DelayedLineQueue tutorialHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.sketch_to_image_onboarding_tutorial, container, false);
        ((LinearLayout) view.findViewById(R.id.instruction_tutorial)).setOnClickListener(new ActionClickListener(this, 21, view));
        // Fades the whole view from transparent to opaque over 1000 ms; fillAfter keeps it fully
        // opaque after the fade ends instead of snapping back.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return view;
    }

    @Override
    public final void onStart() {
        Window window;
        Window window2;
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog or its window can be null, so each step is guarded; -1 is MATCH_PARENT for
        // both width and height.
        if (!(dialog == null || (window2 = dialog.getWindow()) == null)) {
            window2.setLayout(-1, -1);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null && (window = dialog2.getWindow()) != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout covers the screen
            // behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.snackbar_animation);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) findViewById;
        this.lottieAnimationView = lottieAnimationView2;
        lottieAnimationView2.setAnimation("tutorial_draw_gesture.json");
        LottieAnimationView lottieAnimationView3 = this.lottieAnimationView;
        // Kotlin lateinit guard; the field was assigned just above, so the check passes here.
        if (lottieAnimationView3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
            throw null;
        }
        // -1 is LottieDrawable.INFINITE, so the animation loops until the view is gone.
        lottieAnimationView3.setRepeatCount(-1);
        LottieAnimationView lottieAnimationView4 = this.lottieAnimationView;
        if (lottieAnimationView4 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
            throw null;
        }
        lottieAnimationView4.playAnimation();
    }
}
