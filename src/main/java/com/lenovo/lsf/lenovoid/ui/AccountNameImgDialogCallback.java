package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The account name change's captcha dialog: a confirmed code checks the new name again and then sends the code. */
final class AccountNameImgDialogCallback implements CaptchaListener {
    private final UpdateAccountNameActivityStepThird activity;

    AccountNameImgDialogCallback(UpdateAccountNameActivityStepThird activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancel only dismisses the dialog.
        UpdateAccountNameActivityStepThird.getImgDialogUtils(activity).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        // Both codes are unused; confirming only reruns the name check for the new name.
        UpdateAccountNameActivityStepThird.startCheckTask(activity, UpdateAccountNameActivityStepThird.getNewAccountName(activity));
    }
}
