package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * The new account name's last check before its code step opens: the name must still be free, and
 * its code is sent (by text, type 5) with the captcha dialog's token and answer; a wrong answer
 * keeps the dialog open with its message and a new image.
 */
final class NewAccountNameCheckTask extends AsyncTask<String, Void, String> {
    private final UpdateAccountNameActivityStepSecond activity;

    NewAccountNameCheckTask(UpdateAccountNameActivityStepSecond activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        String error = AccountNameCheck.check(activity, params[0]);
        // The dialog's field must exist here: its text is read with no null check, and trimmed.
        ImgDialogUtils dialog = UpdateAccountNameActivityStepSecond.getImgDialogUtils(activity);
        // The code is sent only when the name is still free; otherwise the free check's error
        // comes back unchanged.
        return error != null ? error : AccountTypeUtil.sendSmsCode(5, activity, params[0], CountryCodeUtils.getAreaCode(),
                ImgDialogUtils.getCodeInput(dialog).getText().toString().trim(), activity.captchaId);
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepSecond.setCheckTask(activity, null);
        ImgDialogUtils dialog = UpdateAccountNameActivityStepSecond.getImgDialogUtils(activity);
        if (error == null) {
            dialog.dismissDialog();
            UpdateAccountNameActivityStepSecond.openNextStep(activity);
        } else if ("uss-0140".equalsIgnoreCase(error)) {
            // A wrong answer keeps the dialog open; any other error closes it before showing the
            // message.
            dialog.showCodeError(140);
        } else {
            dialog.dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}
