/*
 * Only the release of Enter starts the check, so one key press starts it once.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the registration's mail field checks whether the address is free. */
final class AccountKeyListener implements View.OnKeyListener {
    private final RegistByEmailActivity activity;

    AccountKeyListener(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Any other key returns false, so the field handles it as normal typing.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        RegistByEmailActivity.startAccountCheck(activity);
        return true;
    }
}
