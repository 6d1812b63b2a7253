package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;

/** The account name change's code view: a complete code is sent to be checked. */
final class AccountNameVerifyViewListener implements VerificationListener {
    private final UpdateAccountNameActivityStepThird activity;

    AccountNameVerifyViewListener(UpdateAccountNameActivityStepThird activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        // Partial input is ignored. Each complete call starts another verify task.
        if (complete) {
            UpdateAccountNameActivityStepThird.startVerifyTask(activity,
                    UpdateAccountNameActivityStepThird.getNewAccountName(activity), code);
        }
    }
}
