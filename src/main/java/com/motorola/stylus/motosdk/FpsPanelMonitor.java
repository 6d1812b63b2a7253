/*
 * Watches the expanded state of a shortcuts panel exposed through a content provider URI. The
 * constructor builds that URI, and start stores the listener and registers a PanelObserver for it
 * on the given Handler. The observer receives this monitor, so start must run before any change
 * can be routed to the listener.
 */
package com.motorola.stylus.motosdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Keep;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import observer.PanelObserver;

public final class FpsPanelMonitor {
    @Keep
    public static final int PANEL_COLLAPSED = 0;
    public PanelObserver mObserver;
    public Function1 listener;
    public final Context context;
    public final Uri panelStatusUri;

    public FpsPanelMonitor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // The status path is appended to the provider's authority URI, giving the single URI the
        // observer watches.
        Uri uri = Uri.withAppendedPath(Uri.parse("content://com.motorola.shortcutspanel.provider"), "shortcuts_panel_status_expanded");
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedPath(...)");
        this.panelStatusUri = uri;
    }

    /** Tells [listener] of each change of the shortcuts panel's expanded state. */
    public void start(Handler handler, Function1 listener) {
        // The listener is assigned before the observer is registered, so it is already in place
        // when the first change is delivered.
        this.listener = listener;
        this.mObserver = new PanelObserver(handler, this);
        // With notifyForDescendants false, only changes to this exact URI are delivered and
        // changes under child paths are not.
        context.getContentResolver().registerContentObserver(panelStatusUri, false, mObserver);
    }
}
