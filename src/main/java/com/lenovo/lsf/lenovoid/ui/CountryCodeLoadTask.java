/*
 * Builds the address of the country-code page off the main thread, then sets the web view's client
 * and loads the page in it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.ClientInfo;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;

/** Opens the service's country page (the same page path as the account info page) in the screen's web view. */
final class CountryCodeLoadTask extends AsyncTask<String, Void, String> {
    private final CountryCodeH5Activity activity;

    CountryCodeLoadTask(CountryCodeH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // The query carries the app language, oversea=1 when the region check reports oversea and
        // 0 otherwise, and this app's package name.
        return ResourceHelper.getServerUrl(activity) + "wauthen2/sdk/select?select=countrycode&lang="
                + ClientInfo.getLanguage(activity) + "&oversea=" + (RegionUtils.isOversea(activity) ? "1" : "0")
                + "&packagename=" + activity.getPackageName();
    }

    @Override
    public void onPostExecute(String url) {
        CountryCodeH5Activity.setLoadTask(activity, null);
        // The client is attached before loadUrl, so the page's first jump to the result scheme is
        // already caught.
        CountryCodeH5Activity.getWebView(activity).setWebViewClient(CountryCodeH5Activity.getWebViewClient(activity));
        CountryCodeH5Activity.getWebView(activity).loadUrl(url);
    }
}
