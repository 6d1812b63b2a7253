/*
 * The ticket is fetched on a background thread. On the main thread, the task then clears the
 * screen's reference to itself and either reports an error and closes the screen, or stores the
 * ticket and loads the page.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;

/** Fetches the account's ticket and opens the account info page with it; without one the screen closes. */
final class AccountInfoTask extends AsyncTask<Void, Void, STInfo> {
    private final AccountH5InfoActivity activity;

    AccountInfoTask(AccountH5InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public STInfo doInBackground(Void... params) {
        return PageTicket.fetch(activity);
    }

    @Override
    public void onPostExecute(STInfo stInfo) {
        AccountH5InfoActivity.setTask(activity, null);
        if (stInfo == null || !stInfo.isStinfo()) {
            // When the result is null or carries no error code, the generic code USS-C0200 is
            // shown.
            ServiceCall.showError(activity, stInfo != null && stInfo.getErrorCode() != null ? stInfo.getErrorCode() : "USS-C0200");
            activity.finish();
            return;
        }
        AccountH5InfoActivity.setStInfo(activity, stInfo);
        // The client is set before loadUrl so that the first page load already goes through it.
        AccountH5InfoActivity.getWebView(activity).setWebViewClient(AccountH5InfoActivity.getWebViewClient(activity));
        AccountH5InfoActivity.getWebView(activity).loadUrl(AccountH5InfoActivity.getUrl(activity, PageTicket.newSecret()));
    }
}
