/*
 * Extends LoadState; dispatchTouchEvent is final and only forwards to the superclass, so
 * subclasses cannot override it.
 */
package com.galnolia.engineview.sdk.spanned.view;

import android.view.MotionEvent;

import layout.LoadState;

public class KspSpannedLayout extends LoadState {

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }



}
