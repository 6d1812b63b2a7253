package com.lenovo.lsf.lenovoid.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The security question page's client: the page's answer ("<package>.h5info://...") goes to the screen. */
final class SafeWebViewClient extends WebViewClient {
    private final SafeQuestionActivity activity;

    SafeWebViewClient(SafeQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(activity.getPackageName() + ".h5info://")) {
            SafeQuestionActivity.handleH5Result(activity, url);
            // true keeps the WebView from loading the answer link; every other URL loads as usual.
            return true;
        }
        return false;
    }
}
