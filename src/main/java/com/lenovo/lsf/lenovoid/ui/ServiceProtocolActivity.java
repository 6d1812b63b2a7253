/*
 * Shows the privacy policy page in a locked-down WebView, choosing the page language from the
 * device's first locale. The URL is built in stages: a language path segment, the installed
 * version code of the account package as apkversion, and a colon-separated list of all device
 * locales as lans. The back button leaves through goBack.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Locale;

public class ServiceProtocolActivity extends NewBaseActivity {

    private ServiceProtocolActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the field is ready for the resource lookups that follow.
        activity = this;

        String protocol = getIntent().getStringExtra("protocol");
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getIdentifier(activity, "layout", "motoid_lsf_common_webview_protocol"));
        WebView webView = (WebView) findViewById(ResourceHelper.getIdentifier(activity, "id", "webview"));
        ImageView ivBack = findViewById(ResourceHelper.getIdentifier(activity, "id", "img_back"));

        WebSettings webSettings = webView.getSettings();
        // JavaScript is the only capability turned on; password saving, file access, DOM storage
        // and database storage are all switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDomStorageEnabled(false);
        //安全起见，暴露的带DB的接口，默认为false，即禁用DB接口
        webSettings.setDatabaseEnabled(false);
        webSettings.setAllowFileAccess(false);
        String baseUrl;

        //拼接地域判断
        String language = getResources().getConfiguration().getLocales().get(0).toString();

        // The first locale's text such as "en_US" is split on underscores: "fr" stays "fr",
        // "zh_CN" becomes "zh", and "en_US" becomes "enUS"; an empty result falls back to the
        // English page below.
        if (!TextUtils.isEmpty(language)) {
            String[] languange = language.split("_");
            if (languange != null && languange.length != 0) {
                if (languange.length == 1) {
                    language = languange[0];
                } else {
                    if ("zh".equalsIgnoreCase(languange[0]) && "cn".equalsIgnoreCase(languange[1])) {
                        language = "zh";
                    } else {
                        language = languange[0] + languange[1];
                    }
                }
            } else {
                language = null;
            }
        } else {
            language = null;
        }
        Log.i("ServiceProtocolActivity", "" + language);
        language = (TextUtils.isEmpty(language)) ? "https://accounts.example/staticid/en/privacy.html"
                : ("https://accounts.example/staticid/" + language + "/privacy.html");


        // The version stays 0 when the account package is not installed or is disabled, giving
        // "?apkversion=0".
        language = language + "?apkversion=";
        int apkVersion = 0;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.motorola.account",
                    PackageManager.GET_SIGNATURES);

            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                apkVersion = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        baseUrl = language + apkVersion;

        //添加语言Location
        String lans = "";
        LocaleList localeList = getResources().getConfiguration().getLocales();
        // Each locale adds language plus country and a colon, for example "enUS:frFR:", and the
        // substring drops the trailing colon.
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            lans = lans + locale.getLanguage() + locale.getCountry() + ":";
        }
        lans = lans.substring(0, lans.length() - 1);
        if (!TextUtils.isEmpty(lans)) {
            baseUrl = baseUrl + "&lans=" + lans;
        }
        Log.i("ServiceProtocolActivity", "url = " + baseUrl);
        webView.loadUrl(baseUrl);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isFastDoubleClick())
                    return;
                goBack();
            }
        });
    }
}
