/*
 * Watches the real-name code field and starts the screen's verify task with the text and the
 * screen's verify extra once the text is six characters long; the other two callbacks do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The real-name check's code field: six digits typed send the code to be checked. */
final class SecondInputWatcher implements TextWatcher {
    private final RealnameAuthSecondActivity activity;

    SecondInputWatcher(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the exact length counts: a seventh character, or deleting back to five, sends
        // nothing.
        if (s.length() == 6) {
            RealnameAuthSecondActivity.startVerifyTask(activity, s.toString(), RealnameAuthSecondActivity.getVerifyExtra(activity));
        }
    }
}
