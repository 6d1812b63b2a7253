package com.lenovo.lsf.lenovoid.ui;

import app.account.LoadState;

/**
 * The password recovery's "no network" notice: its button only closes the notice (the account
 * dialog closes itself), and the screen stays as it was, so the user can retry.
 */
final class FloatingViewController implements LoadState {
    /**
     * The only callback; nothing else runs when the notice closes.
     */
    @Override
    public void onDialogClosed() {
        // nothing more to do: the new password stays typed for another try
    }
}
