/*
 * Fetches a ticket for the security question screen and then opens the page with it.
 * doInBackground calls PageTicket.fetch off the main thread. onPostExecute runs on the main thread
 * and either closes the screen with an error or stores the ticket and loads the page.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;

/** Fetches the account's ticket and opens the security question page with it; without one the screen closes. */
final class SafeQuestionTask extends AsyncTask<String, Void, STInfo> {
    private final SafeQuestionActivity activity;

    SafeQuestionTask(SafeQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public STInfo doInBackground(String... params) {
        return PageTicket.fetch(activity);
    }

    @Override
    public void onPostExecute(STInfo stInfo) {
        // The screen's task slot is cleared before any branch, including the error branch that
        // finishes the screen.
        SafeQuestionActivity.setLoadTask(activity, null);
        if (stInfo == null || !stInfo.isStinfo()) {
            // A null result, or one with no error code, falls back to USS-C0200.
            ServiceCall.showError(activity, stInfo != null && stInfo.getErrorCode() != null ? stInfo.getErrorCode() : "USS-C0200");
            activity.finish();
            return;
        }
        SafeQuestionActivity.setStInfo(activity, stInfo);
        // The client is attached before loadUrl, so it sees the page's navigations from the first
        // load.
        SafeQuestionActivity.getWebView(activity).setWebViewClient(SafeQuestionActivity.getWebViewClient(activity));
        SafeQuestionActivity.getWebView(activity).loadUrl(SafeQuestionActivity.buildUrl(activity, PageTicket.newSecret()));
    }
}
