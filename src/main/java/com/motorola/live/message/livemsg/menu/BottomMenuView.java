/*
 * A LinearLayout subclass built through the (Context, AttributeSet) constructor, passing zero for
 * default style attribute and resource; it adds no behavior.
 */
package com.motorola.live.message.livemsg.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class BottomMenuView extends LinearLayout {
    public BottomMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
