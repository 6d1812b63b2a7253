package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LogUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class CountryCodeH5Activity extends BaseActivity
    implements View.OnClickListener {
    private WebView webView;
    private ImageView backButton;
    private TextView titleView;
    private final WebViewClient webViewClient = new CountryCodeWebViewClient(this);
    private CountryCodeLoadTask loadTask;

    public static CountryCodeLoadTask setLoadTask(CountryCodeH5Activity countrycodeh5activity,
        CountryCodeLoadTask countrycodeloadtask) {
        countrycodeh5activity.loadTask = countrycodeloadtask;

        return countrycodeloadtask;
    }

    public static WebViewClient getWebViewClient(CountryCodeH5Activity countrycodeh5activity) {
        return countrycodeh5activity.webViewClient;
    }

    // Parses the key=value pairs following "<package>.h5info://" and returns the chosen country.
    public static void handleCountryResult(CountryCodeH5Activity countrycodeh5activity, String s) {
        String s1 = countrycodeh5activity.getPackageName();
        // Drops the prefix by its length without checking that the string starts with it; only the
        // text after it is parsed.
        s = s.substring((s1 + ".h5info://").length());

        try {
            HashMap hashmap = new HashMap();

            String[] as = s.split("&");

            if (as != null) {
                for (int i = 0; i < as.length; i++) {
                    // Splits on every '=' but keeps only the first two parts, so "a=b=c" stores b
                    // under a. Pairs without a value are skipped, a repeated key keeps its last
                    // value, and keys are trimmed while values are not.
                    String[] kv = as[i].split("=");

                    if ((kv != null) && (kv.length > 1)) {
                        hashmap.put(kv[0].trim(), kv[1]);
                    }
                }
            }

            // Example: "countryName=New%20Zealand&areacode=64" yields "New Zealand" after UTF-8
            // URL decoding, with the area code "64" left as is.
            s = (String) hashmap.get("countryName");

            String s2 = (String) hashmap.get("areacode");

            // Both keys must be present; otherwise an error dialog is shown and the activity stays
            // open.
            if ((s != null) && (s2 != null)) {
                LogUtils.log("CountryCodeH5Activity",
                    "countryName:" + URLDecoder.decode(s, "UTF-8"));

                Intent intent = new Intent();

                intent.putExtra("countryName", URLDecoder.decode(s, "UTF-8"));

                intent.putExtra("areacode", s2);

                // -1 is RESULT_OK; the intent carries the decoded name and the raw area code.
                countrycodeh5activity.setResult(-1, intent);

                countrycodeh5activity.finish();
            } else {
                DialogUtil.showDialog(countrycodeh5activity, null,
                    ResourceHelper.getResourceId(countrycodeh5activity, "string", "lenovouser_login_error21"),
                    null, ResourceHelper.getResourceId(countrycodeh5activity, "string", "lenovouser_btn_ok"), -1,
                    false, new DialogOkListener(countrycodeh5activity), false, true);
            }
        } catch (Exception e) {
            // Decoding or parsing exceptions are logged and swallowed, leaving the activity open
            // with no result set.
            LogUtils.log("CountryCodeH5Activity", e.toString());
        }
    }

    public static WebView getWebView(CountryCodeH5Activity countrycodeh5activity) {
        return countrycodeh5activity.webView;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        if (i == ResourceHelper.lookupResourceId(this, "id", "title_back")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(ResourceHelper.getResourceId(this, "layout", "common_webview"));

        backButton = (ImageView) findViewById(ResourceHelper.lookupResourceId(this, "id", "title_back"));

        backButton.setOnClickListener(this);

        webView = (WebView) findViewById(ResourceHelper.lookupResourceId(this, "id", "webview"));

        titleView = (TextView) findViewById(ResourceHelper.lookupResourceId(this, "id", "tv_item_title"));

        titleView.setVisibility(View.VISIBLE);

        titleView.setText(ResourceHelper.getResourceId(this, "string", "country_area"));

        WebSettings websettings = webView.getSettings();

        // JavaScript is enabled for the page, while file access, DOM storage, databases and
        // password saving are turned off.
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSavePassword(false);
        websettings.setAllowFileAccess(false);
        websettings.setAllowFileAccessFromFileURLs(false);
        websettings.setAllowUniversalAccessFromFileURLs(false);
        websettings.setDomStorageEnabled(false);
        websettings.setDatabaseEnabled(false);

        webView.setWebChromeClient(new WebChromeClient());

        // Started at most once per activity instance; setLoadTask lets outside code replace or
        // clear the field.
        if (loadTask == null) {
            loadTask = new CountryCodeLoadTask(this);
            loadTask.execute(new String[0]);
        }
    }

    @Override
    public void onDestroy() {
        // Removes all WebView cookies and flushes the cookie store before the task is cancelled
        // and the activity is torn down.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }
}
