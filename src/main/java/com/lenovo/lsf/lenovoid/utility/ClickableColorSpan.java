package com.lenovo.lsf.lenovoid.utility;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the sign-in screens' texts (the voice/SMS code switch, the privacy and country
 * links): drawn in the given colour without underline, and handing the click to the listener.
 */
public class ClickableColorSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final int color;

    public ClickableColorSpan(View.OnClickListener listener, String color) {
        this.listener = listener;
        // Parsed once here. Color.parseColor throws IllegalArgumentException for a string it
        // cannot read, so a bad colour fails at construction.
        this.color = Color.parseColor(color);
    }

    @Override
    public void onClick(View widget) {
        // A null listener leaves the link drawn but inert.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
