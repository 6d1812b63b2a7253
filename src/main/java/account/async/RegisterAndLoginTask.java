/*
 * Registers a phone account with a code and logs it in within one request, then stores the
 * resulting account and finishes optional profile steps, all off the UI thread. doInBackground
 * validates input, posts to regLogin, splits the colon-separated login result, records the account
 * through SingleUserAuthHelper and builds an STInfo. It then sets the first and last name and
 * uploads the portrait when they are given. A failure cancels the task so that onCancelled
 * delivers errorCode; a success ends in onPostExecute with the STInfo. The callback is told of the
 * start before any work.
 */
package account.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.STInfo;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.account.Md5Util;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import app.login.SingleUserAuthHelper;
import app.ai.helper.CoroutineBuilders;
import analytics.KeyValuePair;
import parser.AppContainer;
import com.bumptech.glide.d_2;
import network.HttpException;
import network.HttpResponse;
import network.PortraitInfo;
import log.AppLog;
import util.BundleHelper;
import http.AuthHttpApi;
import parser.AppContainer;

public final class RegisterAndLoginTask extends AsyncTask<String, Boolean, STInfo> {
    /**
     * Holds the code passed to onError; it is assigned only on the failure path, just before
     * cancel.
     */
    public String errorCode;
    public final RegisterCallback callback;
    public final String password;
    public final String code;
    public final String phone;
    public final String token;
    public final String areaCode;
    public final String realm;
    /**
     * Cleared to null in onPostExecute and onCancelled so the finished task no longer holds the
     * context.
     */
    public Context context;
    /**
     * Stays null on failure; on success it is the value returned to onStInfo.
     */
    public STInfo stInfo;
    public final Bitmap portrait;
    public final String firstName;
    public final String lastName;

    public RegisterAndLoginTask(Context context, RegisterCallback callback, String password,
                                String code, String phone, String areaCode, String token, String realm,
                                String firstName, String lastName, Bitmap portrait) {
        this.context = context;
        this.callback = callback;
        this.password = password;
        this.code = code;
        this.phone = phone;
        this.token = token;
        this.areaCode = areaCode;
        this.realm = realm;
        this.firstName = firstName;
        this.lastName = lastName;
        this.portrait = portrait;
    }

    @Override
    public final STInfo doInBackground(String[] params) {
        Context context = this.context;
        Uri userDataUri = SingleUserAuthHelper.USER_DATA_URI;
        String account = this.phone;
        boolean failed = false;
        // "USS-C0203" is the default and is set again when the request throws; the checks below
        // replace it with the first matching input error.
        String errorCode = "USS-C0203";
        if (TextUtils.isEmpty(account)) {
            errorCode = "USS-C0103";
            failed = true;
        }
        String code = this.code;
        if (!failed && TextUtils.isEmpty(code)) {
            errorCode = "USS-C0101";
            failed = true;
        }

        String subAccount = account;

        // Example: "+861234567" becomes "1234567". The shortened form is used for the account type
        // and the query, while the original phone is kept as the fallback account name.
        if (!failed && account.startsWith("+")) {
            // strips the leading "+" and the two characters after it
            subAccount = account.substring(3, account.length());
        }


        if (!failed) {
            String deviceId = AccountTypeUtil.getDeviceId(context);
            // Without a device id the request is skipped, and "USS-C0201" goes straight to the
            // isErrorCode check below.
            if (deviceId == null) {
                errorCode = "USS-C0201";
            } else {

                String source = AccountTypeUtil.getSource(context);
                String accountType = AccountTypeUtil.getAccountType(subAccount);
                String lang = AccountTypeUtil.getLanguage(context);
                String deviceidType = AccountTypeUtil.getDeviceIdType();
                String devicecategory = "unknown";
                String devicevendor = android.os.Build.MANUFACTURER;
                String devicefamily = "unknown";
                String devicemodel = android.os.Build.MODEL;
                String osVersion = android.os.Build.VERSION.RELEASE;
                String md5 = Md5Util.getInstance().md5Hex(password);

                String reglocation = null;
                String URL = BundleHelper.newBuilder("accounts/1.4/regLogin?")
                        .append(AuthHttpApi.buildQuery(new String[]{accountType, subAccount})).toString();
                // The password goes out only as MD5 hex, and reglocation is sent as null.
                String[] parameters = new String[]{"lang", lang, "code", code,
                        "source", source, "deviceidtype", deviceidType,
                        "deviceid", deviceId, "devicecategory",
                        devicecategory, "devicevendor", devicevendor,
                        "devicefamily", devicefamily, "devicemodel",
                        devicemodel, "osversion", osVersion, "areacode",
                        areaCode, "reglocation", reglocation,
                        "password", md5, "passwordEncryptionType", "1"};
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                try {
                    HttpResponse response = AuthHttpApi.post(URL, parameters, headers);
                    int code2 = response.statusCode;
                    // A 200 reply is parsed into the login result string, with "USS-C0200"
                    // standing in when parsing yields nothing; other statuses yield the server's
                    // error code.
                    if (code2 == 200) {
                        errorCode = AppContainer.parseLoginResult(response);
                        if (errorCode == null) {
                            errorCode = "USS-C0200";
                        }
                    } else {
                        errorCode = AuthHttpApi.parseErrorCode(response);
                        AppLog.logStringValue("regLogin failed: ", errorCode, "LenovoIdServerApi");
                    }
                } catch (HttpException ex) {
                    CoroutineBuilders.reportFailure("regLogin", ex);
                    errorCode = "USS-C0203";
                }
            }

            // Here errorCode holds either an error code or the login result. A login result needs
            // at least three colon-separated parts: "a:b:c" gives parts a, b and c with the phone
            // as the account, and a fourth part replaces the account name.
            if (!AccountTypeUtil.isErrorCode(errorCode)) {
                String[] accountInfo = errorCode.split(":");
                if (accountInfo.length > 2 && accountInfo[0] != null && accountInfo[1] != null
                        && accountInfo[2] != null) {
                    errorCode = accountInfo[0];
                    String tryAccount = accountInfo.length > 3 ? accountInfo[3] : null;
                    if (tryAccount == null) {
                        tryAccount = account;
                    }
                    String sec = "";
                    SingleUserAuthHelper.addLenovoAccount(context, sec, accountInfo[2], tryAccount, code, accountInfo[0], accountInfo[1]);
                    // The account kind passed to onLoginSuccess is 2 for an email address and 1
                    // otherwise.
                    int accountId = 1;
                    if (AccountTypeUtil.isEmail(tryAccount)) {
                        accountId = 2;
                    }
                    SingleUserAuthHelper.onLoginSuccess(accountId, context, tryAccount, accountInfo[0], accountInfo[1], accountInfo[2]);
                    failed = false;
                    // The first part is kept as errorCode because it later seeds the STInfo built
                    // by createStInfo.
                    errorCode = accountInfo[0];
                } else {
                    failed = true;
                    errorCode = "USS-C0200";
                }
            } else {
                failed = true;
            }
        }

        if (failed) {
            Log.d("RegisterAndLoginTask", "regist: fail");
            this.errorCode = errorCode;
            // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute, so the
            // callback gets onError with the stored code.
            cancel(false);
        } else {
            Log.d("RegisterAndLoginTask", "regist: success");
            String realm = this.realm;
            // With a token, the STInfo comes from d_2.g, and an invalid one is replaced by one
            // created from the first result part; the timing event is tracked only in this branch.
            if (this.token != null) {

                String userId = d_2.h(this.context);
                this.stInfo = d_2.g(this.context, this.token, userId, true, realm);
                if (!this.stInfo.isStinfo()) {
                    this.stInfo = AccountHelper.createStInfo(true, errorCode, null);
                }
                //统计时间差
                float otpTime = (System.currentTimeMillis() - AccountHelper.getSavedTime(this.context, "get_OTP_time")) / 1000;
                // Both durations are whole seconds, because the millisecond difference is divided
                // as a long before it becomes a float; 12,500 ms gives 12.
                float loginTime = (System.currentTimeMillis() - AccountHelper.getSavedTime(this.context, "start_login_time")) / 1000;
                AccountHelper.trackEvent(this.context, this.stInfo.getSt(), new KeyValuePair[]{new KeyValuePair(this.token, "suca"),
                        new KeyValuePair("ntsuia"),
                        new KeyValuePair((int) otpTime, "sucoe"),
                        new KeyValuePair("ntsiia"),
                        new KeyValuePair(loginTime, "suen")});

            } else {
                this.stInfo = AccountHelper.createStInfo(true, errorCode, null);
            }


            // Names are set only when both are non-empty and a fresh STInfo is valid; the outcome
            // is only logged and never changes the task result.
            if (!TextUtils.isEmpty(this.firstName)
                    && !TextUtils.isEmpty(this.lastName)) {
                String userId = d_2.h(this.context);
                STInfo stInfo = d_2.g(this.context, (String) AppConfig.getInstance().realm, userId, true, realm);
                if (stInfo.isStinfo()) {
                    String err = "USS-C0203";
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type",
                            "application/x-www-form-urlencoded");
                    try {
                        HttpResponse response = AuthHttpApi.request(2,
                                "/userkeyinfo/1.0/set",
                                new String[]{"lpsust",
                                        stInfo.getSt(), "realm",
                                        (String) AppConfig.getInstance().realm, "source",
                                        AccountTypeUtil.getSource(this.context),
                                        "lang",
                                        AccountTypeUtil.getLanguage(this.context),
                                        "firstname", this.firstName,
                                        "lastname", this.lastName},
                                headers);
                        // err ends as null on success, as the parsed server message if there is
                        // one, or as the "USS-C0203" default on failure or exception.
                        if (response.statusCode == 200) {
                            err = null;
                        } else {
                            String message = AppContainer.parseError(response);
                            if (!TextUtils.isEmpty(message)) {
                                err = message;
                            }
                        }
                    } catch (HttpException e) {
                        // err keeps the default error code
                    }
                    Log.i("RegisterAndLoginTask", "Set uki after signup:" + err);
                }
            }

            // The portrait is uploaded with stInfo.getSt() and then saved locally under the phone
            // number, not the user id; the upload result is only logged.
            if (this.portrait != null) {
                String base64Potrait = AccountTypeUtil.bitmapToBase64(this.portrait);
                String userId = d_2.h(this.context);
                STInfo stInfo = d_2.g(this.context, (String) AppConfig.getInstance().realm, userId, true, realm);
                if (base64Potrait != null) {
                    PortraitInfo result = AccountTypeUtil.uploadPortrait(this.context,(String) AppConfig.getInstance().realm, stInfo.getSt(), base64Potrait);
                    AccountTypeUtil.savePortrait(this.context,this.portrait, this.phone);
                    Log.i("RegisterAndLoginTask", "set portrait result:" + result.errorCode);
                }
            }
            // publishProgress reaches onProgressUpdate, which does not call any callback method.
            publishProgress(true);
        }
        return this.stInfo;
    }

    /**
     * The callback is used without a null check here and in the later hooks, so it must be
     * non-null.
     */
    @Override
    public final void onPreExecute() {
        this.callback.start();
    }

    @Override
    public final void onProgressUpdate(Boolean[] params) {
        this.callback.getClass();
    }

    /**
     * Runs only when the task was not cancelled, that is, after a successful registration.
     */
    @Override
    public final void onPostExecute(STInfo result) {
        this.context = null;
        this.callback.onStInfo(result);
    }

    @Override
    public final void onCancelled() {
        this.context = null;
        this.callback.onError(this.errorCode);
    }
}
