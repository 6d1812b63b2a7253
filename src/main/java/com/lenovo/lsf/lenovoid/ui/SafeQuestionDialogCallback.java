package com.lenovo.lsf.lenovoid.ui;

import app.account.LoadState;

/**
 * The security question page's message: closing it ends the screen after an error that the page
 * can't recover from (a wrong captcha or an unknown error), and leaves it open otherwise.
 */
final class SafeQuestionDialogCallback implements LoadState {
    private final SafeQuestionActivity activity;
    private final boolean closeScreen;

    SafeQuestionDialogCallback(SafeQuestionActivity activity, boolean closeScreen) {
        this.activity = activity;
        this.closeScreen = closeScreen;
    }

    @Override
    public void onDialogClosed() {
        // closeScreen is fixed when the callback is made; false leaves the screen open after the
        // dialog closes.
        if (closeScreen) {
            activity.finish();
        }
    }
}
