/*
 * A collapsing toolbar layout that adds an ActivityLayoutConsumer offset listener to its parent
 * AppBarLayout while it is attached to a window. The listener is removed from the parent again on
 * detach. The offsetListener field records what is registered: null means nothing is registered,
 * so repeated attaches never add a second listener. After a detach the field is reset, so the next
 * attach registers a fresh listener.
 */
package com.motorola.stylus.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

import appbar.ActivityLayoutConsumer;
import appbar.BaseCollapsingToolbarLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public final class MotoCollapsingToolbarLayout extends BaseCollapsingToolbarLayout {
    /**
     * Non-null exactly while a listener built by onAttachedToWindow is registered with the parent
     * app bar.
     */
    public ActivityLayoutConsumer offsetListener;

    public MotoCollapsingToolbarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = this.getParent();
        // Register the listener only once while attached to an app bar
        if (parent instanceof AppBarLayout && this.offsetListener == null) {
            ActivityLayoutConsumer listener = new ActivityLayoutConsumer(this, 1);
            this.offsetListener = listener;
            ((AppBarLayout) parent).a(listener);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewParent parent = this.getParent();
        if (parent instanceof AppBarLayout) {
            ActivityLayoutConsumer listener = this.offsetListener;
            if (listener != null) {
                // The app bar's listener list is read directly from its field h, and a null list
                // means there is nothing to remove.
                ArrayList listeners = ((AppBarLayout) parent).h;
                if (listeners != null) {
                    listeners.remove(listener);
                }
                // Cleared even when the list was null, so a later attach registers again.
                this.offsetListener = null;
            }
        }
    }
}
