package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

/**
 * The area code screen's "get code" in password recovery: the typed account in the service's form
 * (a phone number normalized, a mail address as typed) goes to the account check, which opens
 * its recovery.
 */
final class AreaCodeSubmitTask extends AsyncTask<Void, Void, String> {
    private final IncludeAreaCodeActivity activity;

    AreaCodeSubmitTask(IncludeAreaCodeActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String account = IncludeAreaCodeActivity.getAccountText(activity);
        // Any text with "@" is sent as typed. Everything else is normalized as a phone number, so
        // an account without "@" is always treated as a number.
        return account.contains("@") ? account : CountryCodeUtils.normalizePhoneNumber(account);
    }

    @Override
    public void onPostExecute(String account) {
        // The slot is cleared before the check task starts.
        IncludeAreaCodeActivity.setSubmitTask(activity, null);
        IncludeAreaCodeActivity.startCheckTask(activity, account, CountryCodeUtils.getAreaCode());
    }
}
