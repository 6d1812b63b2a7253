/*
 * A floating view whose show and hide animations fade alpha between 0.3 and 1.0. Its window is
 * laid out with fixed size, gravity, offset and flag values on top of the base class settings.
 */
package floatingview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.motorola.stylus.R;

public final class FloatingWindowView extends BaseFloatingView {
    public FloatingWindowView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public final Animator createAnimator(boolean show) {
        // Show animates alpha from 0.3 to 1.0 and hide from 1.0 to 0.3, both over 70 ms.
        float[] values = new float[2];
        boolean hide = true;
        values[0] = show ? 0.3f : 1.0f;
        if (show) {
            hide = false;
        }
        values[1] = hide ? 0.3f : 1.0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, FrameLayout.ALPHA, values);
        animator.setDuration(70L);
        return animator;
    }

    @Override
    public final void applyWindowFlags() {
        // Base flags are applied first, so the size, gravity, offset and flag set below take
        // precedence. The flag is ORed in to keep bits set by the base class.
        super.applyWindowFlags();
        WindowManager.LayoutParams params = getParams();
        params.width = -2;
        params.height = -2;
        params.gravity = 81;
        // The vertical offset comes from the dp_50 dimension, so it scales with screen density.
        getParams().y = getResources().getDimensionPixelSize(R.dimen.dp_50);
        params.flags |= 16;
    }
}
