package com.lenovo.lsf.lenovoid.ui;

import app.account.LoadState;

/** The country page's error dialog: closing it ends the screen without a choice. */
final class DialogOkListener implements LoadState {
    private final CountryCodeH5Activity activity;

    DialogOkListener(CountryCodeH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed() {
        // Finishes with no choice handed back to the caller from here.
        activity.finish();
    }
}
