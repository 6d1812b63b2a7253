package com.lenovo.lsf.lenovoid.ui;

/** Once the phone sign-in is up, its "send code" button takes the focus (for key navigation). */
final class DelayedSetupRunnable implements Runnable {
    private final PsLoginPhoneCodeActivity activity;

    DelayedSetupRunnable(PsLoginPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The button must be set up by the time this runs, or this throws.
        PsLoginPhoneCodeActivity.getLoginButton(activity).requestFocus();
    }
}
