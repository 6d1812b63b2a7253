package com.lenovo.lsf.lenovoid.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The account info page's client: the page's answer ("<package>.h5info://...") goes to the screen. */
final class H5InfoWebViewClient extends WebViewClient {
    private final AccountH5InfoActivity activity;

    H5InfoWebViewClient(AccountH5InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the answer scheme is handled here; false lets the web view follow every other link
        // itself.
        if (url.startsWith(activity.getPackageName() + ".h5info://")) {
            AccountH5InfoActivity.handleResultUrl(activity, url);
            return true;
        }
        return false;
    }
}
