package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CustomToast;

/** Hides the registration's consent message two seconds after it showed (run off the main thread). */
final class ToastHideRunnable implements Runnable {
    private final RegistByEmailActivity activity;
    private final CustomToast toast;

    ToastHideRunnable(RegistByEmailActivity activity, CustomToast toast) {
        this.activity = activity;
        this.toast = toast;
    }

    @Override
    public void run() {
        try {
            // Blocks the calling thread for 2000 ms, so this must not run on the main thread.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the toast is still hidden, only sooner.
            Thread.currentThread().interrupt();
        }
        // Hiding touches the view, so it is posted back to the main thread.
        activity.runOnUiThread(toast::hide);
    }
}
