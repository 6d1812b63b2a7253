package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * The pre-binding's "Next": the phone number or mail address typed must be free (a taken one
 * binds through "already have an account"); a free one is sent its code, and the code step opens.
 */
final class AccountBindTask extends AsyncTask<Void, Void, String> {
    private final PreAccountBindingActivity activity;

    /**
     * The second argument is ignored.
     */
    AccountBindTask(PreAccountBindingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String account = PreAccountBindingActivity.getCurrentAccount(activity);
        // The name check comes first. A taken name, or a failed check, returns its error and no
        // code is sent.
        String error = AccountNameCheck.check(activity, account);
        return error != null ? error
                : AccountTypeUtil.sendSmsCode(1, activity, account, CountryCodeUtils.getAreaCode(), null, null);
    }

    @Override
    public void onPostExecute(String error) {
        // The screen's reference to this task is cleared before the result is handled.
        PreAccountBindingActivity.setBindTask(activity, null);
        PreBindLoadTask.handle(activity, error);
    }
}
