package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.utility.ClientInfo;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import com.lenovo.lsf.lenovoid.utility.RegionUtils;
import log.AppLog;

import java.net.URLEncoder;
import java.util.HashMap;

public class AccountH5InfoActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private STInfo mStInfo;
    private AccountInfoTask mTask;
    private ImageView title_back;
    /**
     * A single client instance is built with this activity and exposed through getWebViewClient.
     */
    private final WebViewClient mWebViewClient = new H5InfoWebViewClient(this);

    public static STInfo getStInfo(AccountH5InfoActivity activity) {
        return activity.mStInfo;
    }

    public static WebViewClient getWebViewClient(AccountH5InfoActivity activity) {
        return activity.mWebViewClient;
    }

    /**
     * Must run before getUrl, which reads the token from this field.
     */
    public static STInfo setStInfo(AccountH5InfoActivity activity, STInfo stInfo) {
        activity.mStInfo = stInfo;
        return stInfo;
    }

    public static AccountInfoTask setTask(AccountH5InfoActivity activity, AccountInfoTask task) {
        activity.mTask = task;
        return task;
    }

    public static WebView getWebView(AccountH5InfoActivity activity) {
        return activity.mWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getPrefixedResId(AccountH5InfoActivity.this, "layout", "common_webview"));
        title_back = (ImageView) this.findViewById(ResourceHelper.getResId(AccountH5InfoActivity.this, "id", "title_back"));
        title_back.setOnClickListener(this);
        mWebView = (WebView) findViewById(ResourceHelper.getResId(AccountH5InfoActivity.this, "id", "webview"));
        boolean checkStatus = isStatusValid();
        if (!checkStatus) {
            this.finish();
        }
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        this.mWebView.setWebChromeClient(new WebChromeClient());
        // Only starts a task when none is held; setTask can replace or clear the held one.
        if (mTask == null) {
            mTask = new AccountInfoTask(AccountH5InfoActivity.this);
            mTask.execute();
        }
    }


    public static void handleResultUrl(AccountH5InfoActivity activity, String url) {
        url = url.substring((activity.getPackageName() + ".h5info://").length());
        try {
            HashMap<String, String> extras = new HashMap<String, String>();
            String[] keyValues = url.split("&");
            if (keyValues != null) {
                for (int i = 0; i < keyValues.length; i++) {
                    String[] keyValue = keyValues[i].split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        extras.put(key.trim(), value);
                    }
                }
            }
            // Any code containing the substring 200 counts as success: a toast is shown and the
            // activity finishes. Any other code shows an error dialog whose button goes to
            // ErrorDialogListener, and a missing code is only logged.
            String code = extras.get("code");
            if (code != null) {
                LogUtils.logInfo("AccountH5InfoActivity", "code:" + code);
                if (code.contains("200")) {
                    Toast.makeText(activity, ResourceHelper.getPrefixedResId(activity, "string", "string_user_save_info_successful"),
                            Toast.LENGTH_SHORT).show();

                    activity.finish();
                } else {
                    DialogUtil.showDialog(
                            activity, null, ResourceHelper.getPrefixedResId(activity, "string", "lenovouser_login_error21"),
                            null, ResourceHelper.getPrefixedResId(activity, "string", "lenovouser_btn_ok"), -1, false,
                            new ErrorDialogListener(
                                    activity), false, true);
                }
            } else {
                LogUtils.logInfo("AccountH5InfoActivity", "code = null");
            }
        } catch (Exception e) {
            // Parsing failures are logged and swallowed, and the screen stays open.
            LogUtils.logInfo("AccountH5InfoActivity", e.toString());
        }

    }

    @Override
    public void onDestroy() {
        // All cookies held by the app's WebView cookie store are removed on each destroy, and the
        // removal is flushed.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the select URL from the server base, adding the token, realm, language, oversea flag
     * ("1" overseas, "0" otherwise), package name and the URL-encoded secret. If encoding fails,
     * the raw secret is appended instead. The debug log shows only the base path, so neither the
     * token nor the secret is written to the log.
     */
    public static String getUrl(AccountH5InfoActivity activity, String secret) {
        try {
            secret = URLEncoder.encode(secret, "utf-8");
        } catch (Exception e) {
            LogUtils.logDebug("AccountH5InfoActivity", e.toString());
        }
        String vn = (RegionUtils.isOversea(activity) ? "1" : "0");
        String url = ResourceHelper.getServerUrl(activity) + "wauthen2/sdk/select?";
        url = AppLog.startUrl(url, "select=accountinfo&lpsust=")
                .append(activity.mStInfo.getSt())
                .append("&realm=account.example&lang=")
                .append(ClientInfo.getLanguage(activity))
                .append("&oversea=")
                .append(vn)
                .append("&packagename=")
                .append(activity.getPackageName())
                .append("&secret=")
                .append(secret)
                .toString();
        LogUtils.logDebug("AccountH5InfoActivity", "url:" + ResourceHelper.getServerUrl(activity)
                + "wauthen2/sdk/select?select=accountinfo");
        return url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getResId(AccountH5InfoActivity.this, "id", "title_back")) {
            finish();
        }
    }


}
