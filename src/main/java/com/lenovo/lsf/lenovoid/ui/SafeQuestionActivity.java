package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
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

public class SafeQuestionActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String account;
    private String primaryType;
    private String verifyCode;
    private String verifyType;
    private boolean isSubuser;
    private boolean modify;
    private ImageView backButton;
    private SafeQuestionTask loadTask;
    private STInfo stInfo;

    /**
     * Created once with the activity and handed out through getWebViewClient.
     */
    private final WebViewClient webViewClient = new SafeWebViewClient(this);

    public static STInfo getStInfo(SafeQuestionActivity activity) {
        return activity.stInfo;
    }

    public static WebViewClient getWebViewClient(SafeQuestionActivity activity) {
        return activity.webViewClient;
    }

    /**
     * buildUrl reads stInfo.getSt(), so stInfo must be set before buildUrl is called.
     */
    public static STInfo setStInfo(SafeQuestionActivity activity, STInfo stInfo) {
        activity.stInfo = stInfo;
        return stInfo;
    }

    /**
     * Shows a dialog with the named string resource and one OK button; the sensitive flag is
     * passed on to the dialog callback.
     */
    private void showMessageDialog(String str, boolean sensitive) {
        DialogUtil.showDialog(this, null,
                ResourceHelper.getResId(this, "string", str), null,
                ResourceHelper.getResId(this, "string", "lenovouser_btn_ok"), -1,
                false, new SafeQuestionDialogCallback(this, sensitive), false, true);
    }

    public static SafeQuestionTask setLoadTask(SafeQuestionActivity activity, SafeQuestionTask task) {
        activity.loadTask = task;
        return task;
    }

    /**
     * If encoding fails, the raw str is used as the secret. With modify set, the result is
     * "<server>wauthen2/sdk/select?select=answer&lpsust=...&secret=...". Otherwise it uses
     * select=question and also appends verifycode and primarytype.
     */
    public static String buildUrl(SafeQuestionActivity activity, String str) {
        String encoded = str;
        try {
            encoded = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            LogUtils.info("SafeQuestionActivity", e.toString());
        }
        String baseUrl = ResourceHelper.getServerUrl(activity) + "wauthen2/sdk/select?";
        // The oversea parameter is "1" when RegionUtils reports an oversea region and "0"
        // otherwise.
        String oversea = RegionUtils.isOversea(activity) ? "1" : "0";
        String url;
        if (activity.modify) {
            StringBuilder sb = AppLog.startUrl(baseUrl, "select=");
            sb.append(activity.verifyType);
            sb.append("&lpsust=");
            sb.append(activity.stInfo.getSt());
            sb.append("&realm=");
            sb.append("account-realm.example");
            sb.append("&lang=");
            sb.append(ClientInfo.getLanguage(activity));
            sb.append("&oversea=");
            sb.append(oversea);
            sb.append("&packagename=");
            sb.append(activity.getPackageName());
            sb.append("&secret=");
            sb.append(encoded);
            url = sb.toString();
        } else {
            StringBuilder sb = AppLog.startUrl(baseUrl, "select=");
            sb.append(activity.verifyType);
            sb.append("&lpsust=");
            sb.append(activity.stInfo.getSt());
            sb.append("&realm=");
            sb.append("account-realm.example");
            sb.append("&lang=");
            sb.append(ClientInfo.getLanguage(activity));
            sb.append("&oversea=");
            sb.append(oversea);
            sb.append("&packagename=");
            sb.append(activity.getPackageName());
            sb.append("&secret=");
            sb.append(encoded);
            sb.append("&verifycode=");
            sb.append(activity.verifyCode);
            sb.append("&primarytype=");
            sb.append(activity.primaryType);
            url = sb.toString();
        }
        // Only the base address is logged, so the token and secret in the query are not written to
        // the log.
        LogUtils.info("SafeQuestionActivity", "url:" + baseUrl);
        return url;
    }

    public static void handleH5Result(SafeQuestionActivity activity, String str) {
        // Parse the query part of the "<package>.h5info://" callback
        String scheme = activity.getPackageName() + ".h5info://";
        String params = str.substring(scheme.length());
        try {
            HashMap paramMap = new HashMap();

            String pairs[] = params.split("&");
            if (pairs != null) {
                for (int i = 0; i < pairs.length; i++) {
                    String pair[] = pairs[i].split("=");
                    // A pair without a value (e.g. "code=") splits into one element and is
                    // skipped. A repeated key keeps its last value, and keys are trimmed but
                    // values are not.
                    if (pair != null && pair.length > 1) {
                        paramMap.put(pair[0].trim(), pair[1]);
                    }
                }
            }

            String code = (String) paramMap.get("code");
            if (code != null) {
                LogUtils.debug("SafeQuestionActivity", "code:" + code);
                // Any code containing "200" counts as success. The toast is shown only when
                // setting questions, but the result is RESULT_OK either way.
                if (code.contains("200")) {
                    if (!activity.modify) {
                        Toast.makeText(activity,
                                ResourceHelper.getResId(activity, "string", "common_save_success"), 0).show();
                    }
                    activity.setResult(RESULT_OK);
                    DialogUtil.dismissDialog();
                    activity.finish();
                } else if (code.equals("0140")) {
                    activity.showMessageDialog("string_wrong_captcha", true);
                } else if (code.equals("0123")) {
                    activity.showMessageDialog("error_wrong_answer", false);
                } else if (code.equals("0151")) {
                    activity.showMessageDialog("avatartoo_often", false);
                } else {
                    // Any code other than the three matched above shows the generic error.
                    activity.showMessageDialog("lenovouser_login_error21", true);
                }
            } else {
                LogUtils.debug("SafeQuestionActivity", "code = null");
            }
        } catch (Exception e) {
            LogUtils.info("SafeQuestionActivity", e.toString());
        }
    }

    public static WebView getWebView(SafeQuestionActivity activity) {
        return activity.webView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getViewId(this, "id", "title_back")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(this, "layout", "common_webview"));
        account = getIntent().getStringExtra("current_account");
        getIntent().getStringExtra("subUname");
        getIntent().getStringExtra("account");
        verifyCode = getIntent().getStringExtra("verifyCode");
        isSubuser = getIntent().getBooleanExtra("isSubuser", false);
        modify = getIntent().getBooleanExtra("modify", false);
        // A missing account closes the activity, but the rest of onCreate still runs.
        if (account == null) {
            finish();
        }
        // primarytype in the URL is "0" for a sub-user and "1" otherwise.
        if (isSubuser) {
            LogUtils.info("SafeQuestionActivity", "辅助账号");
            primaryType = "0";
        } else {
            LogUtils.info("SafeQuestionActivity", "主账号");
            primaryType = "1";
        }
        // Modifying uses the "answer" page; otherwise the "question" page is used.
        if (modify) {
            verifyType = "answer";
        } else {
            verifyType = "question";
        }
        backButton = (ImageView) findViewById(ResourceHelper.getViewId(this, "id", "title_back"));
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(ResourceHelper.getViewId(this, "id", "webview"));
        // If the check in BaseActivity fails, the activity is closed.
        if (!checkEnvironment()) {
            finish();
        }
        // JavaScript is enabled for the page, while password saving, file access, DOM storage and
        // database storage are turned off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        // Starts the load task only if none exists.
        if (loadTask == null) {
            loadTask = new SafeQuestionTask(this);
            loadTask.execute(new String[0]);
        }
    }

    @Override
    public void onDestroy() {
        // Removes all WebView cookies, then flushes so the removal reaches storage before the task
        // is cancelled.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
