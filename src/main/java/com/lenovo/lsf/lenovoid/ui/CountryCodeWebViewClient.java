/*
 * Catches the country page's navigation: links in the app's own result scheme go to the screen,
 * and any other link loads as usual.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The country page's client: the chosen country ("<package>.h5info://...") goes to the screen. */
final class CountryCodeWebViewClient extends WebViewClient {
    private final CountryCodeH5Activity activity;

    CountryCodeWebViewClient(CountryCodeH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the web view from loading the custom scheme, and false lets an
        // ordinary page load.
        if (url.startsWith(activity.getPackageName() + ".h5info://")) {
            CountryCodeH5Activity.handleCountryResult(activity, url);
            return true;
        }
        return false;
    }
}
