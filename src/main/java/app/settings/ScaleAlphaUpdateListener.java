package app.settings;

import android.animation.ValueAnimator;

/**
 * The update listener of {@link ToggleAnimators}' hide (mode 0) and show (mode 1) animators: the
 * animated value scales and fades the target.
 */
public final class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ToggleAnimators toggle;
    public final int mode;

    public ScaleAlphaUpdateListener(ToggleAnimators toggleAnimators, int i) {
        this.toggle = toggleAnimators;
        this.mode = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Both modes run the same body: 0.5 gives half size at half opacity.
        float value = (Float) animation.getAnimatedValue();
        toggle.target.setScaleX(value);
        toggle.target.setScaleY(value);
        toggle.target.setAlpha(value);
    }
}
