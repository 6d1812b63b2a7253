/*
 * Submits a two-step verification code on a background thread and reports a string to a callback:
 * null means the code was accepted, anything else is an error code. doInBackground gathers the
 * device id, realm, package name and the stored preMfaCode, signs them together with the user
 * name, and posts them as JSON. On HTTP 200 it stores the returned preStCode in the shared
 * ViewModelProviderHolder for later steps. Other statuses yield the server's Code field, while
 * local or network failures yield USS-C0203.
 */
package account.async;

import android.os.AsyncTask;
import android.util.Log;

import com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.account.ViewModelProviderHolder;
import app.ai.helper.CoroutineBuilders;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;
import util.BundleHelper;

public final class CheckMfaCodeTask extends AsyncTask<String, Void, String> {
    /**
     * Cleared in onPostExecute, after which the finished task holds no reference to the activity.
     */
    public TwoStepVerifyByCodeActivity activity;
    public final StringCallback callback;
    public final String userName;
    public final String verifyCode;
    public final String areaCode;

    public CheckMfaCodeTask(TwoStepVerifyByCodeActivity activity, String userName, String verifyCode, StringCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.userName = userName;
        this.verifyCode = verifyCode;
        this.areaCode = "";
    }

    @Override
    public void onPreExecute() {
        // callback must be non-null here, because start is called without a check.
        callback.start();
    }

    @Override
    public String doInBackground(String... params) {
        TwoStepVerifyByCodeActivity activityRef = activity;
        String verifyCodeRef = verifyCode;
        String areaCodeRef = areaCode;
        AccountTypeUtil.initDeviceInfo(activityRef);
        String deviceId = AccountTypeUtil.getDeviceId(activityRef);
        String deviceIdType = AccountTypeUtil.getDeviceIdType();
        String lenovoid_realm = (String) AppConfig.getInstance().realm;
        String authName = (String) ViewModelProviderHolder.getInstance().preMfaCode;
        String packageName = (String) AppConfig.getInstance().packageName;
        // The sign input is userName, preMfaCode, realm and packageName joined in that order with
        // no separators. Reordering the parts changes the resulting sign.
        String concat = BundleHelper.newBuilder(userName).append(authName).append(lenovoid_realm).append(packageName).toString();

        String sign = AccountTypeUtil.makeSign(concat);
        String body;
        try {
            JSONObject loginArgs = new JSONObject();
            loginArgs.put("userName", userName);
            loginArgs.put("deviceId", deviceId);
            loginArgs.put("deviceId_type", deviceIdType);
            loginArgs.put("areaCode", areaCodeRef);
            loginArgs.put("verifyCode", verifyCodeRef);
            loginArgs.put("preMfaCode", authName);
            // authType is 0 when the user name is an e-mail address and 1 otherwise.
            loginArgs.put("authType", !AccountTypeUtil.isEmail(userName) ? 1 : 0);
            loginArgs.put("lenovoid_realm", lenovoid_realm);
            loginArgs.put("sign", sign);
            body = loginArgs.toString();
            Log.i("LenovoIdServerApi", "checkMfa request");
        } catch (Exception e) {
            return "USS-C0203";
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Request-Type", "clientSdk");

        HttpResponse response;
        try {
            response = AuthHttpApi.postJson("mfa/1.0/checkMfa", body, headers);
        } catch (HttpException e) {
            CoroutineBuilders.logException("getCheckCodeMfa", e);
            return "USS-C0203";
        }
        // Only status 200 counts as success, and its body must contain preStCode. getString throws
        // when the field is missing, and that case becomes USS-C0203 instead of null.
        if (response.statusCode == 200) {
            try {
                String preCode = new JSONObject(response.getBody()).getString("preStCode");
                ViewModelProviderHolder.getInstance().preStCode = preCode;
            } catch (JSONException e) {
                return "USS-C0203";
            }
        } else {
            // For non-200 replies, the server's Code field is returned. optString gives an empty
            // string when Code is absent, so the callback can receive a non-null empty result
            // here. A body that cannot be read or parsed gives USS-C0203.
            try {
                String errorBody = response.getBody();
                Log.d("HttpJsonParser", "parseError:".concat(errorBody));
                try {
                    JSONObject errorObj = new JSONObject(errorBody);
                    return errorObj.optString("Code");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "USS-C0203";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "USS-C0203";
            }
        }
        // Reached only after a 200 reply whose preStCode was stored.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // The activity reference is dropped before the callback runs, so it is not kept after the
        // result is delivered.
        activity = null;
        callback.onResult(result);
    }
}
