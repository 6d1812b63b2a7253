/*
 * Lets outside code take over a FrameLayout's touch dispatch and intercept decisions through two
 * Function2 callbacks. When a callback is set, it receives the MotionEvent and a
 * DrawFrameTouchAction holding this layout and the event, with kind 0 for dispatch and 1 for
 * intercept. The callback's Boolean result is returned as the decision, and the static callSuper
 * helpers let it fall back to the default FrameLayout handling. With no callback set, the default
 * handling runs directly.
 */
package com.motorola.stylus.note.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.draw.DrawFrameTouchAction;

import kotlin.jvm.functions.Function2;

public final class DrawFrameLayout extends FrameLayout {
    /**
     * Replaces dispatchTouchEvent when non-null; must return a Boolean or the cast fails.
     */
    public Function2 dispatchTouchEventProxy;
    /**
     * Replaces onInterceptTouchEvent when non-null; must return a Boolean.
     */
    public Function2 onInterceptTouchEventListener;

    public final Function2 getDispatchTouchEventProxy() {
        return this.dispatchTouchEventProxy;
    }

    public final Function2 getOnInterceptTouchEventListener() {
        return this.onInterceptTouchEventListener;
    }

    public final void setDispatchTouchEventProxy(Function2 proxy) {
        this.dispatchTouchEventProxy = proxy;
    }

    public final void setOnInterceptTouchEventListener(Function2 listener) {
        this.onInterceptTouchEventListener = listener;
    }

    public DrawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    // Run the default FrameLayout handling; used by DrawFrameTouchAction.
    public static final boolean callSuperDispatchTouchEvent(DrawFrameLayout layout, MotionEvent event) {
        return layout.superDispatchTouchEvent(event);
    }

    /**
     * Runs the default FrameLayout intercept logic, bypassing the listener, so a listener can
     * defer to it without recursing.
     */
    public static final boolean callSuperOnInterceptTouchEvent(DrawFrameLayout layout, MotionEvent event) {
        return layout.superOnInterceptTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        Function2 listener = this.onInterceptTouchEventListener;
        if (listener != null) {
            return ((Boolean) listener.invoke(ev, new DrawFrameTouchAction(this, ev, 1))).booleanValue();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Function2 proxy = this.dispatchTouchEventProxy;
        if (proxy != null) {
            return ((Boolean) proxy.invoke(ev, new DrawFrameTouchAction(this, ev, 0))).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Private bridges to the super methods, needed because the static helpers cannot call super
     * themselves.
     */
    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private boolean superOnInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
}
