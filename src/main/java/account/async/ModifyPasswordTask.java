/*
 * Changes an account's password with a verification code by posting the MD5 of the new password to
 * the accounts mpwd endpoint on a background thread, then reduces the outcome to one integer. Zero
 * means success and goes to onSuccess; any other value goes to onFailure. There is no constructor
 * and doInBackground reads the public fields directly, so all of them must be set before execute.
 */
package account.async;

import android.os.AsyncTask;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.account.Md5Util;
import app.ai.helper.CoroutineBuilders;

import com.lenovo.lsf.lenovoid.ui.FindPasswordSecondStepActivity;

import util.BundleHelper;
import network.HttpException;
import network.HttpResponse;
import parser.AppContainer;
import log.AppLog;
import http.AuthHttpApi;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public final class ModifyPasswordTask extends AsyncTask<Void, Void, Integer> {
    public String account;
    public PasswordChangeCallback callback;
    public String newPassword;
    public String verifyCode;
    public FindPasswordSecondStepActivity activity;


    @Override
    public final Integer doInBackground(Void[] params) {
        // -201 without a device id and -203 when the post throws HttpException are local codes,
        // returned instead of a parsed response.
        String deviceId = AccountTypeUtil.getDeviceId(activity);

        if (null == deviceId) {
            return -201;
        }

        String accountType = AccountTypeUtil.getAccountType(account);
        String source = AccountTypeUtil.getSource(activity);

        String deviceidType = AccountTypeUtil.getDeviceIdType();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String lang = AccountTypeUtil.getLanguage(activity);
        // The server receives only the MD5 hex of the new password, flagged by
        // passwordEncryptionType "1".
        String md5 = Md5Util.getInstance().md5Hex(newPassword);
        String realm = (String) AppConfig.getInstance().realm;
        // The account and its type go into the query string, and everything else is sent as a form
        // body.
        String URL = BundleHelper.newBuilder("accounts/1.4/mpwd?")
                .append(AuthHttpApi.buildQuery(new String[]{accountType, account})).toString();
        String[] parameters = new String[]{"type", String.valueOf(2), "verifycode", verifyCode,
                "password", md5, "passwordEncryptionType", "1",
                "deviceidtype", deviceidType, "deviceid", deviceId,
                "source", source, "areacode", "", "osVersion", osVersion, "lang", lang, "realm",
                realm};
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type",
                "application/x-www-form-urlencoded");
        HttpResponse response;
        try {
            response = AuthHttpApi.post(URL, parameters, headers);
        } catch (HttpException e) {
            CoroutineBuilders.reportError("modifyPassword", e);
            return -203;
        }
        int errorCode = response.statusCode;
        // On a non-200 reply the code stays the HTTP status, e.g. 500, unless the body holds a USS
        // code; "USS-103" becomes 103 by dropping its first four characters.
        if (errorCode != 200) {
            String error;
            try {
                error = AppContainer.readErrorCode(new StringReader(response.bodyAsString()));
            } catch (Exception e) {
                e.printStackTrace();
                error = null;
            }
            // server error codes look like "USS-<number>"
            if (error != null && error.substring(0, 3).equalsIgnoreCase("USS")) {
                errorCode = Integer.valueOf(error.substring(4));
            }
        } else {
            // Success is normalized to 0, which onPostExecute treats as the only success value.
            errorCode = 0;
        }
        AppLog.logIntValue("handleStatusCodeRetInt : ", errorCode, "HttpUtil");
        return errorCode;
    }

    @Override
    public final void onPostExecute(Integer result) {
        if (result == 0) {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } else {
            if (this.callback != null) {
                this.callback.onFailure(result);
            }
        }
    }
}
