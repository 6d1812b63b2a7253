/*
 * Ticks once a second for the given duration. Each tick disables the activity's resend button and
 * labels it with the seconds left; at the end the activity resets the button.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.CountDownTimer;

/** The phone activation's resend countdown: the button shows the seconds left, then is given back. */
final class ResendCountDownTimer extends CountDownTimer {
    private final ActivationbyPhoneActivity activity;

    ResendCountDownTimer(ActivationbyPhoneActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ActivationbyPhoneActivity.getResendButton(activity).setEnabled(false);
        // Adding 999 ms before dividing by 1000 rounds up: 59001 ms left shows (60), and 1 ms left
        // still shows (1).
        ActivationbyPhoneActivity.getResendButton(activity).setText(
                ActivationbyPhoneActivity.getResendText(activity) + "(" + (millisUntilFinished + 999) / 1000 + ")");
    }

    @Override
    public void onFinish() {
        ActivationbyPhoneActivity.resetResendButton(activity);
    }
}
