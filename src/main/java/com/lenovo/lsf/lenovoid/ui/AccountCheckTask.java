package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * The service's name check: the mail address or phone number to add to the account must be free
 * (a free one is sent its code); the account whose password is to be reset on the area code
 * screen must exist (its recovery then opens).
 */
final class AccountCheckTask extends AsyncTask<String, Void, String> {
    private final SetSafemailOrBindPhoneNumActivity activity;
    /**
     * Exactly one of activity and areaCode is set; the one that is set decides which screen's rule
     * applies.
     */
    private final IncludeAreaCodeActivity areaCode;
    private String account;

    AccountCheckTask(SetSafemailOrBindPhoneNumActivity activity, Object unused) {
        this.activity = activity;
        areaCode = null;
    }

    AccountCheckTask(IncludeAreaCodeActivity activity, Object unused) {
        this.activity = null;
        areaCode = activity;
    }

    /** params: the name, and for the area code screen its area code (kept by CountryCodeUtils). */
    @Override
    public String doInBackground(String... params) {
        // Only params[0] is read here.
        account = params[0];
        return AccountNameCheck.check(activity != null ? activity : areaCode, account);
    }

    @Override
    public void onPostExecute(String error) {
        if (areaCode != null) {
            IncludeAreaCodeActivity.setCheckTask(areaCode, null);
            // The area code screen wants an existing account. USS-0105 (taken) opens recovery; a
            // free name (null) shows as USS-0103; other errors show as they are.
            if ("USS-0105".equals(error)) {
                IncludeAreaCodeActivity.openFindPassword(areaCode, account);
            } else {
                ServiceCall.showError(areaCode, error == null ? "USS-0103" : error);
            }
            return;
        }
        SetSafemailOrBindPhoneNumActivity.setAccountCheckTask(activity, null);
        // On the mail or phone screen a free name goes on to the TGT fetch; any error shows.
        if (error == null) {
            SetSafemailOrBindPhoneNumActivity.startTgtFetch(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}
