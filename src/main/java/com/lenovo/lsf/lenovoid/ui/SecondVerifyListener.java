package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;

/** The real-name check's code view: a complete code is sent to be checked. */
final class SecondVerifyListener implements VerificationListener {
    private final RealnameAuthSecondActivity activity;

    SecondVerifyListener(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        // Partial codes are ignored; the screen's extra value goes with every check.
        if (complete) {
            RealnameAuthSecondActivity.startVerifyTask(activity, code, RealnameAuthSecondActivity.getVerifyExtra(activity));
        }
    }
}
