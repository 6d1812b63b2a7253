/*
 * Chooses one of two touch behaviours by kind: kind 0 stops the parent from intercepting during a
 * press or drag, and any other kind consumes touches outside the window.
 */
package app.photo;

import android.view.MotionEvent;
import android.view.View;

public final class TouchInterceptListener implements View.OnTouchListener {
    public final int kind;

    public TouchInterceptListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 0:
                boolean disallow = false;
                // On ACTION_DOWN or ACTION_MOVE the parent may not intercept, and on other actions
                // it may again. Returning false still lets the view handle the event.
                if (event.getAction() == 0 || event.getAction() == 2) {
                    disallow = true;
                }
                view.getParent().requestDisallowInterceptTouchEvent(disallow);
                return false;
            default:
                // Only ACTION_OUTSIDE events are consumed, and every other event passes through.
                return event.getActionMasked() == 4;
        }
    }
}
