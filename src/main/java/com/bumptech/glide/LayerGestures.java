package com.bumptech.glide;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Map;
import java.util.WeakHashMap;

import app.draw.DrawLayer;

/**
 * The default gesture handling of a draw layer (DrawLayer's default bodies, which R8 moved here):
 * a layer follows a gesture from its down event and gets each later event together with that down.
 */
public final class LayerGestures {
    /** The gesture each layer follows: its down event and whether it was long-pressed. */
    private static final class Gesture {
        final MotionEvent down;
        boolean longPressed;

        Gesture(MotionEvent down) {
            this.down = down;
        }
    }

    /**
     * Weak keys let a discarded layer's gesture go with it. The map is not synchronized, so all
     * calls must stay on one thread.
     */
    private static final Map<DrawLayer, Gesture> GESTURES = new WeakHashMap<>();

    private LayerGestures() {
    }

    /** A visible layer takes a gesture that starts inside what it shows. */
    public static boolean handleDown(DrawLayer layer, MotionEvent event) {
        RectF rect = layer.getLayerRect();
        return layer.isVisible() && rect != null && rect.contains(event.getX(), event.getY());
    }

    /**
     * Feeds one event of a gesture to the layer. A down starts the gesture (onDown); every event goes
     * on as onScroll(down, event); the down and the release also go to onFling(down, event), where a
     * layer claims the gesture or takes a tap; a press held in place past the long-press timeout is
     * onLongPress(down, event), once. Returns whether the layer took the event.
     */
    public static boolean handleTouchEvent(DrawLayer layer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The down is copied because the system reuses the original after dispatch. A new down
            // with no up before it replaces the old copy and recycles it.
            Gesture previous = GESTURES.put(layer, new Gesture(MotionEvent.obtain(event)));
            if (previous != null) {
                previous.down.recycle();
            }
            layer.onDown(event);
        }
        Gesture gesture = GESTURES.get(layer);
        // With no down seen for this layer, or after its gesture ended, later events are refused.
        if (gesture == null) {
            return false;
        }
        MotionEvent down = gesture.down;
        boolean handled = layer.onScroll(down, event);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            handled |= layer.onFling(down, event);
        }
        // Long press fires at most once per gesture, only past the timeout and within touch slop
        // of the down. It is checked on each event, not by a timer. For example, with an 8 px slop
        // a move 2 px off the down after the timeout counts.
        if (!gesture.longPressed && action != MotionEvent.ACTION_DOWN
                && event.getEventTime() - down.getEventTime() >= ViewConfiguration.getLongPressTimeout()
                && Math.hypot(event.getX() - down.getX(), event.getY() - down.getY())
                    < ViewConfiguration.get(layer.getOwner().getRequireContext()).getScaledTouchSlop()) {
            gesture.longPressed = true;
            handled |= layer.onLongPress(down, event);
        }
        // The gesture is removed before its down is recycled, so no later event reads a recycled
        // down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            GESTURES.remove(layer);
            down.recycle();
        }
        return handled;
    }
}
