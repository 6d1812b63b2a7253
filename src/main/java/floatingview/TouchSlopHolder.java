/*
 * Holds a touch listener, its view and the touch slop that separates a drag from a tap; dragging
 * starts false.
 */
package floatingview;

import android.view.View;
import android.view.ViewConfiguration;

import gesture.TouchListener;

public final class TouchSlopHolder {
    public final TouchListener listener;
    public final float touchSlop;
    public final View view;
    public boolean dragging;

    public TouchSlopHolder(TouchListener touchListener, View view) {
        this.listener = touchListener;
        this.view = view;
        // With a view, the slop is scaled for its display density. Without one, the static
        // unscaled value is used.
        this.touchSlop = view != null ? ViewConfiguration.get(view.getContext()).getScaledTouchSlop() : ViewConfiguration.getTouchSlop();
    }
}
