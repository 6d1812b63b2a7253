package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.settings.GestureHelper;

/**
 * Gesture listener of a GestureHelper: a recognised tap marks the helper's gesture as accepted.
 */
public final class GestureListenerAdapter extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final Object target;

    public GestureListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        ((GestureHelper) this.target).enabled = true;
        // Returning true marks the tap as handled.
        return true;
    }
}
