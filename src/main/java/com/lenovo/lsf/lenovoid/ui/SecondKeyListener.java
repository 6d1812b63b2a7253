/*
 * Lets Enter submit the real-name code field: on key-up it reads the field and starts the screen's
 * verify task when the text is not empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the real-name check's code field sends the code typed to be checked. */
final class SecondKeyListener implements View.OnKeyListener {
    private final RealnameAuthSecondActivity activity;

    SecondKeyListener(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys, and the key-down of Enter, return false so normal handling goes on; Enter's
        // key-up is consumed even when the field is empty.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        String code = RealnameAuthSecondActivity.getInputView(activity).getText().toString();
        if (!code.isEmpty()) {
            RealnameAuthSecondActivity.startVerifyTask(activity, code, RealnameAuthSecondActivity.getVerifyExtra(activity));
        }
        return true;
    }
}
