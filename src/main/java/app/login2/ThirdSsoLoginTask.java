/*
 * Signs a user in with a third-party token off the UI thread and reports to a LoginCallback on the
 * UI thread. doInBackground picks the ID-token or access-token request; each sends device details
 * to the auth service and turns the response into a LoginResult. The account is stored when a TGT,
 * email, user id and TTL all come back, and an STInfo is then fetched when rid is set.
 * onPostExecute closes the progress dialog, then either shows a toast for a USS error code, sends
 * a bind intent, or reports the result and logs the login duration.
 */
package app.login2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.STInfo;

import app.account.AppUtils;
import app.account.AccountTypeUtil;
import app.ai.helper.AiUtils;
import analytics.KeyValuePair;
import com.lenovo.lsf.lenovoid.utility.LogUtils;
import http.AuthHttpApi;
import app.account.AppConfig;
import app.login.SingleUserAuthHelper;
import com.lenovo.lsf.lenovoid.userauth.AccountHelper;
import network.HttpException;
import network.HttpResponse;
import network.LoginResult;
import parser.AppContainer;

import java.util.HashMap;

/**
 * Completes a third-party SSO login in the background and reports the result
 * to a {@link LoginCallback}.
 */
public final class ThirdSsoLoginTask extends AsyncTask {

    public String accessToken;
    public String appKey;
    public String appPackageName;
    public String appSign;
    /**
     * Receives onIntentResult for the two bind codes or onLoginResult for non-USS results; other
     * USS errors produce only a toast.
     */
    public final LoginCallback callback;
    public final Context context;
    public String idToken;
    /**
     * Starts as an empty STInfo; doInBackground may replace it, and onPostExecute reads isStinfo
     * from it to choose the reported result.
     */
    public STInfo stInfo;
    public String thirdPartyName;
    /**
     * A dialog passed in is reused; onPreExecute creates one only when this is null.
     */
    public ProgressDialog progressDialog;
    /**
     * An empty or null rid skips the ST request and makes onPostExecute report success without
     * checking stInfo.
     */
    public String rid;

    public ThirdSsoLoginTask(Context context, ProgressDialog progressDialog, String appKey, String appPackageName, String rid, String appSign, String accessToken, String idToken, String thirdPartyName, LoginCallback callback) {
        super();
        this.appKey = null;
        this.appPackageName = null;
        this.appSign = null;
        this.rid = null;
        this.accessToken = null;
        this.idToken = null;
        this.thirdPartyName = null;
        // This fresh STInfo is what onPostExecute reads when no ST request runs.
        this.stInfo = new STInfo();
        this.context = context;
        this.progressDialog = progressDialog;
        this.appKey = appKey;
        this.appPackageName = appPackageName;
        this.rid = rid;
        this.appSign = appSign;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.thirdPartyName = thirdPartyName;
        this.callback = callback;
    }

    /**
     * Shows a short toast on the task's context; it is called only from onPostExecute, which
     * AsyncTask runs on the UI thread.
     */
    public final void showToast(String message) {
        Toast.makeText(this.context, message, 0).show();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] p0Array = (Void[]) params;
        LoginResult retEntity;
        // A non-empty idToken wins, and the access token is sent only when idToken is null or
        // empty, so GoogleTokenTask, which passes a null idToken, always takes the access-token
        // request.
        if (TextUtils.isEmpty(this.idToken)) {
            retEntity = thirdSsoLoginAndBind(this.context, this.accessToken, this.thirdPartyName, this.appKey);
        } else {
            retEntity = thirdSsoLoginAndBindIdToken(this.context, this.idToken, this.thirdPartyName, this.appKey);
        }

        // An ST is requested only when rid is set and the sign-in succeeded; otherwise stInfo stays
        // the empty instance made in the constructor.
        if (!TextUtils.isEmpty(this.rid) && !AccountTypeUtil.isErrorCode(retEntity.errorCode)) {
            this.stInfo = SingleUserAuthHelper.getStInfoForCredentials(this.context, this.rid, retEntity.email, null, this.appPackageName, this.appSign);
        }

        // onPostExecute reads errorCode, email and the profile fields from this result.
        return retEntity;
    }

    /** Requests a TGT with a third-party access token and stores the account on success. */
    private static LoginResult thirdSsoLoginAndBind(Context context, String accessToken, String thirdPartyName, String appKey) {
        Uri baseUri = AppConfig.baseUri;
        LoginResult result = new LoginResult();
        // This code remains the result when getDeviceId returns null, because the whole request
        // block is then skipped.
        result.errorCode = "USS-C0201";
        String deviceId = AccountTypeUtil.getDeviceId(context);
        request: {
            if (deviceId != null) {
                String lang = AccountTypeUtil.getLanguage(context);
                String source = AccountTypeUtil.getSource(context);
                String deviceIdType = AccountTypeUtil.getDeviceIdType();
                String vendor = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                // sdkVersion stays empty if the package lookup throws, and it is still sent.
                String sdkVersion = "";
                try {
                    sdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String realm = (String) AppConfig.getInstance().realm;
                // Keys and values alternate in one flat array, fourteen pairs in all, with
                // "unknown" fixed for device category and family.
                String[] params = new String[] {
                    "thirdpartyname", thirdPartyName,
                    "source", source,
                    "deviceidtype", deviceIdType,
                    "deviceid", deviceId,
                    "devicecategory", "unknown",
                    "devicevendor", vendor,
                    "devicefamily", "unknown",
                    "devicemodel", model,
                    "lang", lang,
                    "osversion", osVersion,
                    "sdkversion", sdkVersion,
                    "appkey", appKey,
                    "accesstoken", accessToken,
                    "realm", realm
                };
                Log.e("LenovoIdServerApi", "getTgtRegBind thirdpartyname = " + thirdPartyName);
                // The Content-Type header marks the request body as form-encoded.
                HashMap map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                HttpResponse response;
                try {
                    response = AuthHttpApi.request(2, "authenthird/1.0/tgt/getTgtRegBind", params, map);
                } catch (HttpException e) {
                    LogUtils.error("LenovoIdServerApi", "thirdSsoLoginAndBind", e);
                    e.getMessage();
                    result.errorCode = "USS-C0203";
                    // On a transport failure the code becomes USS-C0203, and the labeled break
                    // skips the status handling.
                    break request;
                }
                int statusCode = response.statusCode;
                if (statusCode == 200) {
                    result = AppContainer.parseThirdLogin(response);
                    String tgt = result.tgt;
                    if (tgt != null && result.tgtTtl != null) {
                        // On status 200 the parsed TGT itself is stored in errorCode when both the
                        // TGT and its TTL are present; if either is missing, the code is
                        // USS-C0200.
                        result.errorCode = tgt;
                    } else {
                        result.errorCode = "USS-C0200";
                    }
                } else {
                    result = new LoginResult();
                    result.errorCode = AppContainer.parseError(response);
                    if (TextUtils.isEmpty(result.errorCode)) {
                        // A non-200 status with an empty or unrecognized error body becomes USS-0
                        // plus the status, so 404 gives USS-0404 and 500 gives USS-0500.
                        result.errorCode = "USS-0" + statusCode;
                    } else if (!AccountTypeUtil.isErrorCode(result.errorCode)) {
                        result.errorCode = "USS-0" + statusCode;
                    }
                }
            }
        }
        // Runs only when isErrorCode returns false for errorCode; on the 200 path, errorCode holds
        // the TGT at this point.
        if (!AccountTypeUtil.isErrorCode(result.errorCode)) {
            String tgt = result.tgt;
            String email = result.email;
            String userId = result.userId;
            String tgtTtl = result.tgtTtl;
            // All four fields must be non-null before the account is added and onLoginSuccess
            // runs, in that order; a partial response is turned into USS-C0200 instead.
            if (tgt != null && email != null && userId != null && tgtTtl != null) {
                int type = AccountTypeUtil.getThirdPartyType(thirdPartyName);
                SingleUserAuthHelper.addLenovoAccount(context, null, userId, email, null, tgt, tgtTtl);
                SingleUserAuthHelper.onLoginSuccess(type, context, email, tgt, tgtTtl, userId);
            } else {
                result.errorCode = "USS-C0200";
            }
        }
        return result;
    }

    /** Requests a TGT with a third-party ID token and stores the account on success. */
    private static LoginResult thirdSsoLoginAndBindIdToken(Context context, String idToken, String thirdPartyName, String appKey) {
        Uri baseUri = AppConfig.baseUri;
        LoginResult result = new LoginResult();
        // Same flow as thirdSsoLoginAndBind, except that the token goes under the idtoken key and
        // the request targets the 1.1 endpoint.
        result.errorCode = "USS-C0201";
        String deviceId = AccountTypeUtil.getDeviceId(context);
        request: {
            if (deviceId != null) {
                String lang = AccountTypeUtil.getLanguage(context);
                String source = AccountTypeUtil.getSource(context);
                String deviceIdType = AccountTypeUtil.getDeviceIdType();
                String vendor = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                String sdkVersion = "";
                try {
                    sdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String realm = (String) AppConfig.getInstance().realm;
                String[] params = new String[] {
                    "thirdpartyname", thirdPartyName,
                    "source", source,
                    "deviceidtype", deviceIdType,
                    "deviceid", deviceId,
                    "devicecategory", "unknown",
                    "devicevendor", vendor,
                    "devicefamily", "unknown",
                    "devicemodel", model,
                    "lang", lang,
                    "osversion", osVersion,
                    "sdkversion", sdkVersion,
                    "appkey", appKey,
                    "idtoken", idToken,
                    "realm", realm
                };
                Log.e("LenovoIdServerApi", "thirdSsoLoginAndBindIdToken thirdpartyname = " + thirdPartyName);
                HashMap map = new HashMap<>();
                map.put("Content-Type", "application/x-www-form-urlencoded");
                HttpResponse response;
                try {
                    response = AuthHttpApi.request(2, "authenthird/1.1/tgt/getTgtRegBind", params, map);
                } catch (HttpException e) {
                    LogUtils.error("LenovoIdServerApi", "thirdSsoLoginAndBindIdToken", e);
                    e.getMessage();
                    result.errorCode = "USS-C0203";
                    break request;
                }
                int statusCode = response.statusCode;
                if (statusCode == 200) {
                    result = AppContainer.parseThirdLogin(response);
                    String tgt = result.tgt;
                    if (tgt != null && result.tgtTtl != null) {
                        result.errorCode = tgt;
                    } else {
                        result.errorCode = "USS-C0200";
                    }
                } else {
                    result = new LoginResult();
                    result.errorCode = AppContainer.parseError(response);
                    if (TextUtils.isEmpty(result.errorCode)) {
                        result.errorCode = "USS-0" + statusCode;
                    } else if (!AccountTypeUtil.isErrorCode(result.errorCode)) {
                        result.errorCode = "USS-0" + statusCode;
                    }
                }
            }
        }
        // As in the access-token path, the account is saved only when all four fields are present;
        // otherwise the code becomes USS-C0200.
        if (!AccountTypeUtil.isErrorCode(result.errorCode)) {
            String tgt = result.tgt;
            String email = result.email;
            String userId = result.userId;
            String tgtTtl = result.tgtTtl;
            if (tgt != null && email != null && userId != null && tgtTtl != null) {
                int type = AccountTypeUtil.getThirdPartyType(thirdPartyName);
                SingleUserAuthHelper.addLenovoAccount(context, null, userId, email, null, tgt, tgtTtl);
                SingleUserAuthHelper.onLoginSuccess(type, context, email, tgt, tgtTtl, userId);
            } else {
                result.errorCode = "USS-C0200";
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object object) {
        LoginResult retEntity = (LoginResult) object;
        // The dialog is closed before any toast or callback, and the field is cleared even if
        // dismiss throws.
        if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.progressDialog = null;
            }
        }

        String ret = retEntity.errorCode;
        String email = retEntity.email;
        String retStr = this.rid;
        String currentName = this.thirdPartyName;
        LoginCallback thirdPartyCallback = this.callback;
        // A code whose first three letters are USS, in any case, is treated as a failure.
        // errorCode needs at least three characters here or substring throws, and a null code
        // takes the success branch.
        if (ret != null && ret.substring(0, 3).equalsIgnoreCase("USS")) {
            Log.e("ThirdSsoLoginTask", "thirdSsoLogin ret data = ".concat(String.valueOf(ret)));
            // Each known code maps to its own message string; USS-0213 and USS-0214 share one
            // message and also hand off a bind intent.
            if (ret.equalsIgnoreCase("USS-0111")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0111")));
            } else if (ret.equalsIgnoreCase("USS-0105")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0105")));
            } else if (ret.equalsIgnoreCase("USS-0135")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0135")));
            } else if (ret.equalsIgnoreCase("USS-0210")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0210")));
            } else if (ret.equalsIgnoreCase("USS-0230")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0230")));
            } else if (ret.equalsIgnoreCase("USS-0214") || ret.equalsIgnoreCase("USS-0213")) {
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_error_uss_0214")));
                Intent intent = new Intent();
                intent.putExtra("accesstoken", this.accessToken);
                intent.putExtra("email", retEntity.email);
                // existed is "1" when the server returned an email and "0" otherwise.
                intent.putExtra("existed", retEntity.email != null ? "1" : "0");
                intent.putExtra("name", currentName);
                intent.putExtra("screenname", retEntity.screenName);
                intent.putExtra("profileimageurl", retEntity.profileImageUrl);
                intent.putExtra("appkey", this.appKey);
                intent.putExtra("sso", true);
                intent.putExtra("rid", retStr);
                intent.putExtra("appPackageName", this.appPackageName);
                intent.putExtra("appSign", this.appSign);
                // For these two codes the callback gets only this intent; onLoginResult is not
                // called.
                thirdPartyCallback.onIntentResult(intent);
            } else {
                // Any other USS code gets the generic login error message.
                this.showToast(this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_lenovouser_login_error23")));
            }
        } else {
            // Both times are longs, so the division drops the fraction before the float
            // conversion: 2700 ms since the saved start gives 2.0 seconds.
            float duration = (System.currentTimeMillis() - AccountHelper.getSavedTime(this.context, "start_third_login_time")) / 1000L;
            if (!TextUtils.isEmpty(retStr)) {
                // With a rid, success depends on whether doInBackground obtained an ST. Both
                // outcomes pass the same stInfo and email to the callback, but only success saves
                // the user name.
                if (this.stInfo.isStinfo()) {
                    "google".equals(currentName);
                    AiUtils.getInstance();
                    AiUtils.setAccountUserData(this.context, "DataCache", "UserName", retEntity.email, null);

                    thirdPartyCallback.onLoginResult(true, email, this.stInfo);
                } else {
                    thirdPartyCallback.onLoginResult(false, email, this.stInfo);
                }
            } else {
                "google".equals(currentName);
                AiUtils.getInstance();
                AiUtils.setAccountUserData(this.context, "DataCache", "UserName", retEntity.email, null);

                // Without a rid no ST was requested, so stInfo is marked valid before it is
                // reported.
                this.stInfo.setStinfo(true);
                thirdPartyCallback.onLoginResult(true, email, this.stInfo);
            }

            // Sent for every non-USS result after the callback, with the duration cast down to
            // whole seconds.
            AccountHelper.trackEvent(
                this.context,
                this.stInfo.getSt(),
                new KeyValuePair(Integer.valueOf((int) duration), "suen"),
                new KeyValuePair("ntsiia")
            );
        }
    }

    @Override
    public final void onPreExecute() {
        // GoogleTokenTask passes its own dialog, so this branch runs only when the caller passed
        // null.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            AppUtils.showProgressDialog(this.context, this.progressDialog, this.context.getResources().getString(ResourceHelper.getIdentifier(this.context, "string", "motoid_lsf_login_common_logining")));
        }

    }
}
