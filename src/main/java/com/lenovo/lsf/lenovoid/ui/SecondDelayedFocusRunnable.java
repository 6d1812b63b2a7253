package com.lenovo.lsf.lenovoid.ui;

/** The real-name check's code view takes the focus and the keyboard once the screen is up. */
final class SecondDelayedFocusRunnable implements Runnable {
    private final RealnameAuthSecondActivity activity;

    SecondDelayedFocusRunnable(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // By the time this runs the screen is up, so the code view can take the focus.
        RealnameAuthSecondActivity.getVerifyView(activity).requestEditeFocus();
    }
}
