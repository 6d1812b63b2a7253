/*
 * Hosts an external sign-in page in a WebView, swapping between a progress view, the page and an
 * error panel as loading proceeds. A shared loadError flag drives this: onReceivedError sets it
 * and shows the error panel, onPageStarted then stops further loads, and onPageFinished only
 * reveals the page when the flag is clear. The refresh control clears the flag before reloading.
 * Links with a scheme other than http are handed to the system and the activity closes.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThirdLoginWebView extends NewBaseActivity {

    private LinearLayout progressLayout;
    private ImageView backButton;
    private LinearLayout errorLayout;
    private WebView webView;
    /**
     * Set by onReceivedError and cleared only by the refresh control; while true, any new load is
     * stopped as soon as it starts.
     */
    private boolean loadError = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page address comes only from the launching intent's "url" extra and is loaded
        // without changes.
        String url = getIntent().getStringExtra("url");
        setContentView(ResourceHelper.getIdentifier(this, "layout", "motoid_lsf_activity_webview"));
        progressLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "progressBar_layout"));
        errorLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(this, "id", "error_layout"));
        backButton = (ImageView) findViewById(ResourceHelper.getIdentifier(this, "id", "img_back"));
        webView = (WebView) findViewById(ResourceHelper.getIdentifier(this, "id", "webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDisplayZoomControls(false);
        // A fixed mobile browser user agent is sent instead of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19");
        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        TextView errorRefresh = (TextView) findViewById(ResourceHelper.getIdentifier(this, "id", "error_refresh"));
        errorRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The flag must be cleared before reload, otherwise onPageStarted would stop the
                // reload at once.
                loadError = false;
                errorLayout.setVisibility(View.GONE);
                webView.reload();
            }
        });
        Log.i("ThirdLoginWebView", url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isFastDoubleClick())
                    return;
                goBack();
            }
        });
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        /**
         * 加载网页
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ThirdLoginWebView", "shouldOverrideUrlLoading url == " + url);
            // Returning true for a null url cancels the navigation without loading anything.
            if (url == null) {
                return true;
            }
            // Any url not starting with "http", which also lets https through, is opened as a
            // system intent; the activity finishes even if no app can handle it, with the failure
            // only logged.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("ThirdLoginWebView", "shouldOverrideUrlLoading " + e.toString());
                }
                finish();
                return true;
            }
            // Loading the url in the same view and returning true keeps web links inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (loadError) {
                view.stopLoading();
                return;
            }
            progressLayout.setVisibility(View.VISIBLE);
            // The page is hidden while loading so only the progress view shows until
            // onPageFinished.
            webView.setVisibility(View.GONE);
        }

        /**
         * 网页跳转成功
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            // The progress view is hidden even after an error, so the error panel stays as the
            // only visible content.
            progressLayout.setVisibility(View.GONE);
            if (!loadError) {
                webView.setVisibility(View.VISIBLE);
                webView.requestFocus();
            }
        }

        /**
         * 网页跳转失败
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            Log.d("ThirdLoginWebView", "onReceivedError url == " + failingUrl);
            Log.d("ThirdLoginWebView", "onReceivedError errorCode == " + String.valueOf(errorCode));
            Log.d("ThirdLoginWebView", "onReceivedError description == " + description);
            // The page stays hidden and the error panel visible until the user taps refresh.
            loadError = true;
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

    };
}
