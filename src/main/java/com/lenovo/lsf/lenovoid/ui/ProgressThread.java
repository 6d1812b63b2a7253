/*
 * Runs off the main thread: it posts the notice's text and show to the UI thread, sleeps, then
 * posts the cancel, so the thread that starts it is not held up.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;

/** Shows the binding's "binding..." notice for a few seconds (a thread, so the screen goes on). */
final class ProgressThread extends Thread {
    /**
     * 3500 ms, so the notice stays up about 3.5 seconds.
     */
    private static final long SHOWN_MS = 3500L;
    private final AccountBindingActivity activity;
    private final Toast toast;

    ProgressThread(AccountBindingActivity activity, Toast toast) {
        this.activity = activity;
        this.toast = toast;
    }

    @Override
    public void run() {
        // Toast calls go through runOnUiThread because run() is not on the main thread.
        activity.runOnUiThread(() -> {
            toast.setText(com.lenovo.lsf.lenovoid.data.ResourceHelper.getIdentifier(activity, "string",
                    "account_binding_progress_description"));
            toast.show();
        });
        try {
            Thread.sleep(SHOWN_MS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again and the toast is cancelled early.
            Thread.currentThread().interrupt();
        }
        activity.runOnUiThread(toast::cancel);
    }
}
