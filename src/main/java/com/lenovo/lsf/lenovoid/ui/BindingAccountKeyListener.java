/*
 * Only the key-up of Enter acts, so a single press moves the focus once. Other keys fall through
 * to the field.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the binding's account field moves on to the password field. */
final class BindingAccountKeyListener implements View.OnKeyListener {
    private final AccountBindingActivity activity;

    BindingAccountKeyListener(AccountBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        AccountBindingActivity.getPasswordEdit(activity).requestFocus();
        // Returning true consumes the Enter release, so the account field does not also act on it.
        return true;
    }
}
