/*
 * Shows a floating action button whose icon, tint and click action come from a bound ButtonState.
 * bindItem stores the state and applies its icon and tint colour; each click then runs that
 * state's callback.
 */
package com.motorola.stylus.note.audio.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.motorola.stylus.note.checklist.widget.CustomFabView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import ui.ButtonState;

public final class MutableFab extends CustomFabView implements View.OnClickListener {
    public ButtonState item;

    public MutableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Registers the button as its own listener, so clicks reach onClick below.
        setOnClickListener(this);
    }

    public final void bindItem(ButtonState iw) {
        Intrinsics.checkNotNullParameter(iw, "iw");
        this.item = iw;
        setImageResource(iw.iconRes);
        setDrawableTint(getContext().getColor(iw.tintRes));
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ButtonState buttonState = this.item;
        // A click before any bindItem call, or on a state with no callback, does nothing.
        if (buttonState != null) {
            Function0<?> callback = buttonState.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
