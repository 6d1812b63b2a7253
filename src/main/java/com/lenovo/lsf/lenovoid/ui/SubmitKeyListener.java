package com.lenovo.lsf.lenovoid.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/** The sign-in screens' field key listeners: Enter in the field presses the screen's enabled submit button. */
abstract class SubmitKeyListener implements View.OnKeyListener {
    abstract Button button();

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only Enter's key-up acts; the down event is left alone, so one press clicks once.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        Button button = button();
        if (button.isEnabled()) {
            button.performClick();
        }
        // Enter is consumed even when the button is disabled, so the field does not handle it
        // itself.
        return true;
    }
}
