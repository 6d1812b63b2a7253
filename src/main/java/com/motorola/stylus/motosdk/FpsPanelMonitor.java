package com.motorola.stylus.motosdk;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;

import functions.Function1;

import app.notes.Intrinsics;

import observer.PanelObserver;

public final class FpsPanelMonitor {
    @Keep
    private static final int PANEL_COLLAPSED = 0;
    public PanelObserver panelObserver;
    public Function1 panelListener;
    public final Context context;
    public final Uri panelStatusUri;

    public FpsPanelMonitor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        Uri uri = Uri.withAppendedPath(Uri.parse("content://com.motorola.shortcutspanel.provider"), "shortcuts_panel_status_expanded");
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedPath(...)");
        this.panelStatusUri = uri;
    }
}
