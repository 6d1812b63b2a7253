package com.lenovo.lsf.lenovoid.ui;

import app.account.LoadState;

/** The account info page's error dialog: closing it leaves the page open for another try. */
final class ErrorDialogListener implements LoadState {
    private final AccountH5InfoActivity activity;

    ErrorDialogListener(AccountH5InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed() {
        // Focus goes back to the page so the user can try again there.
        AccountH5InfoActivity.getWebView(activity).requestFocus();
    }
}
