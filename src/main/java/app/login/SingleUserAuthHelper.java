/*
 * Static helpers run a single-user sign-in lifecycle. loginUser trades a user name and password
 * for a ticket-granting token (TGT) through AccountTypeUtil, may register the account, and passes
 * the fields to onLoginSuccess, which stores them and broadcasts a status intent. Service tokens
 * (ST) for a realm come from getCachedSt, or from getStInfoForCredentials, getStInfo and
 * getStToken, which renew the TGT when isTgtValid2 rejects it, call fetchStFromServer and store
 * the reply. Three static flags are shared by every call: logoutInProgress, tgtRenewing and
 * waitingForUi. A USS-0120 reply leads through logoutAsync to logout, clearLocalAccount and a
 * status broadcast, and many steps branch on whether the running package is the fixed account host
 * package.
 */
package app.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.STInfo;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.account.AccountTypeUtil;
import app.account.AppConfig;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import event.Dispatcher;

import log.AppLog;

import model.AllowedPackages;
import network.HttpException;
import network.HttpResponse;
import network.LoginResult;
import network.PortraitInfo;

import http.AuthHttpApi;

import parser.AppContainer;

import profile.UserProfile;

import app.ai.helper.AiUtils;
import app.ai.helper.CoroutineBuilders;

import util.BundleHelper;

import text.PathUtils;

import ticket.StInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members, so every caller in the process shares the same three flags and the
 * same class monitor used by the static synchronized methods.
 */
public abstract class SingleUserAuthHelper {

    /**
     * Set at the start of logout and when a server reply is USS-0120. Cleared at the end of
     * clearLocalAccount and after removeLenovoAccount returns without throwing. While it is true,
     * the ST getters that check it return USS-C0202 without a network call, and renewTgtData and
     * updateUserPortrait return at once.
     */
    public static boolean logoutInProgress = false;
    /** 是否正在更新Tgt的值，在同一时刻，只能有一个线程在执行Tgt值的更新操作 */
    public static boolean tgtRenewing = false;

    /** 判断UI是否处于等待账号登录的状态 */
    public static boolean waitingForUi = true;

    /**
     * clearLocalAccount deletes rows from this content table only when one of the two push
     * packages it checks for is installed.
     */
    public static final Uri USER_DATA_URI = Uri.parse("content://com.android.provider.pushsetting/userdata");

    /**
     * The whole method holds the class monitor, the same lock as logout, logoutAsync and
     * updateUserPortrait, so a login cannot overlap them. The result starts as failed and is
     * changed only on the success branch. Empty input returns early with a client code and makes
     * no network call.
     */
    public static synchronized LoginResult loginUser(Context context, String userName, String password,
                                                     int loginType, String userInfo) {
        LoginResult loginResult = new LoginResult();
        loginResult.failed = true;

        if (TextUtils.isEmpty(userName)) {
            loginResult.errorCode = "USS-C0103";
            return loginResult;
        }

        if (TextUtils.isEmpty(password)) {
            loginResult.errorCode = "USS-C0101";
            return loginResult;
        }

        // The reply is either an error string starting with USS or colon-separated fields: token,
        // TTL, user id, and an optional fourth account name.
        String tgtResult = AccountTypeUtil.fetchTgt(context, userName, password);

        // A USS prefix, compared without regard to case, marks an error, and the whole reply
        // becomes the result code.
        String tgtErrorPrefix = tgtResult.substring(0, 3);
        if (tgtErrorPrefix.equalsIgnoreCase("USS")) {
            loginResult.errorCode = tgtResult;
            return loginResult;
        }

        String[] tgtInfo = tgtResult.split(":");

        String tgtToken = tgtInfo[0];
        String tgtTtl = tgtInfo[1];
        String userId = tgtInfo[2];
        // Example: tok:7200:42 splits into three parts, so accessId falls back to the typed user
        // name. tok:7200:42:alice gives alice, which then names the account and the result's user.
        String accessId = tgtInfo.length < 4 || tgtInfo[3] == null ? userName : tgtInfo[3];

        if (tgtToken == null || tgtTtl == null || userId == null) {
            loginResult.errorCode = "USS-C0200";
        } else {
            // Registration must come before onLoginSuccess. In the host package, onLoginSuccess
            // looks up the account by accessId so it can write user data onto it.
            addLenovoAccount(context, userInfo, userId, accessId, password, tgtToken, tgtTtl);

            onLoginSuccess(loginType, context, accessId, tgtInfo[0], tgtInfo[1], tgtInfo[2]);
            loginResult.errorCode = tgtInfo[0];
            loginResult.userName = accessId;
            loginResult.failed = false;

            // Started on its own thread after the result is filled, so loginUser returns without
            // waiting for it.
            new Thread(new ZoomPercentController(0, context, userName)).start();
        }

        return loginResult;
    }

    /**
     * Takes one of two paths. Outside the host package it calls AccountManager.addAccount with the
     * credentials and TGT in the options bundle, and only when AppConfig allows it. Inside the
     * host package it creates the account directly with addAccountExplicitly, using just the name
     * and password.
     */
    public static void addLenovoAccount(Context context, String userInfo, String userId,
                                        String userName, String password, String tgtToken,
                                        String tgtTtl) {
        if (!"com.motorola.account".equals(context.getPackageName())) {
            if (AppConfig.isAddAccountSupported(context)) {
                AccountManager am = AccountManager.get(context);

                Bundle userData = new Bundle();
                userData.putString("source", AccountTypeUtil.getSource(context));
                userData.putString("userId", userId);
                userData.putString("username", userName);
                userData.putString("password", password);
                userData.putString("tgtData", tgtToken);
                userData.putString("tgtExpiredTime", tgtTtl);

                // Passing the Activity lets AccountManager start any sign-in screen the
                // authenticator returns. From any other context, null is passed and this call
                // starts no screen.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    am.addAccount(AccountTypeUtil.getAccountType(context), userInfo, null, userData, activity, null, null);
                } else {
                    am.addAccount(AccountTypeUtil.getAccountType(context), userInfo, null, userData, null, null, null);
                }
            }
        } else {
            // Uses the class monitor, the lock the static synchronized methods share. Exceptions
            // are printed and swallowed, so a failed add does not stop the login.
            synchronized (SingleUserAuthHelper.class) {
                try {
                    AccountManager am = AccountManager.get(context);
                    am.addAccountExplicitly(new Account(userName, AccountTypeUtil.getAccountType(context)), password, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the login fields. In the host package it also copies them onto the account, obtains
     * an ST, refreshes the allowed-package list and makes the account visible to each listed
     * package. It always ends by broadcasting status 2 with the login type.
     */
    public static void onLoginSuccess(int loginType, Context context,
                                      String userName, String tgtData,
                                      String tgtDataTtl, String userId) {
        HashMap<String, String> saveValues = new HashMap<>();
        saveValues.put("Userid", userId);
        saveValues.put("UserName", userName);
        saveValues.put("IsLogon", "1");
        saveValues.put("TgtData", tgtData);
        saveValues.put("TgtDatattl", tgtDataTtl);
        // TgtDatatime is in epoch seconds. isTgtValid2 measures the TGT lifetime from this moment.
        saveValues.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        saveValues.put("Signintype", String.valueOf(loginType));
        saveValues.put("LoginTime", String.valueOf(System.currentTimeMillis()));
        com.bumptech.glide.e_2.f(context, saveValues);

        if ("com.motorola.account".equals(context.getPackageName())) {
            // The account is found by the user name passed in. loginUser passes the accessId that
            // addLenovoAccount used to create the account.
            Account account = StInfoHelper.getAccount(context, userName);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "Userid", userId, account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "UserName", userName, account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "IsLogon", "1", account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "TgtData", tgtData, account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "TgtDatattl", tgtDataTtl, account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "TgtDatatime", String.valueOf(currentTimeSeconds()), account);
            AiUtils.getInstance().setAccountUserData(context, "LenovoUser", "LoginTime", String.valueOf(System.currentTimeMillis()), account);

            String realm = (String) AppConfig.getConfig().realm;
            // 获取ST，优先使用本地缓存
            String st;
            if (logoutInProgress) {
                // 登出期间返回登出状态码
                st = "USS-C0202";
            } else {
                // A cached ST is used while its saved time plus TTL, less two hours, has not
                // passed. Otherwise a TGT renewal may run before a fresh ST is fetched.
                st = getCachedSt(context, realm);
                if (st == null) {
                    // Renews only when the TGT is past half its TTL and no other renewal is marked
                    // as running.
                    if (!isTgtValid2(context, userName) && !tgtRenewing) {
                        tgtRenewing = true;
                        renewTgtData(context, userName);
                    }
                    st = fetchStFromServer(context, realm, userName, null, null, null);
                    if (!AccountTypeUtil.isErrorResult(st)) {
                        // A reply of st:ttl stores only the ST fields. A reply of
                        // st:ttl:tgt:tgtTtl also replaces the stored TGT and restarts its clock.
                        // Example: a:3600:b:86400 saves TgtData b and TgtDatattl 86400, and stores
                        // ST a with TTL 3600 under the realm's keys.
                        String[] result = st.split(":");
                        HashMap<String, String> saveList = new HashMap<>();
                        if (result.length == 4) {
                            saveList.put("TgtData", result[2]);
                            saveList.put("TgtDatattl", result[3]);
                            saveList.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
                        }
                        saveList.put(PathUtils.buildKey(realm, "authtoken"), result[0]);
                        // The TTL and time keys are realm plus suffix, the same keys getCachedSt
                        // reads to decide whether the token has expired.
                        saveList.put(realm + "authtokenTtl", result[1]);
                        saveList.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
                        com.bumptech.glide.e_2.f(context, saveList);
                        // Wrapped in an STInfo and unwrapped again, so st ends up holding the bare
                        // token instead of the whole reply.
                        st = StInfoHelper.createStInfo(true, result[0], result[1]).getSt();
                    }
                }
            }
            // When the ST is an error, this whole block is skipped: no package list is requested
            // and account visibility is not changed.
            if (!AccountTypeUtil.isErrorResult(st)) {
                String lang = AccountTypeUtil.getLanguage(context);
                String source = AccountTypeUtil.getSource(context);
                String deviceId = AccountTypeUtil.getDeviceId(context);
                String deviceIdType = AccountTypeUtil.getDeviceIdType();
                String deviceVendor = Build.MANUFACTURER;
                String deviceModel = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                String osName = "Android";
                // Device category and family are both sent as the literal unknown.
                String retMsg = "unknown";
                // 拉取允许包列表
                {
                    String[] params = {"lang", lang,
                            "source", source,
                            "deviceidtype", deviceIdType,
                            "deviceid", deviceId,
                            "devicecategory", retMsg,
                            "devicevendor", deviceVendor,
                            "devicefamily", retMsg,
                            "devicemodel", deviceModel,
                            "osversion", osVersion,
                            "osname", osName,
                            "realm", (String) AppConfig.getConfig().realm,
                            "lpsust", st,
                            "type", "moto_row"
                    };
                    // The package list is a form-encoded POST that carries the ST as lpsust, with
                    // the device and OS fields listed above.
                    Map<String, String> httpMapHeader = new HashMap<>();
                    String contentType = "application/x-www-form-urlencoded";
                    httpMapHeader.put("Content-Type", contentType);

                    {
                        HttpResponse httpResponse;
                        String AllowedLists;
                        try {
                            // A non-200 status or an HttpException leaves the list already held in
                            // place. A body without a Data array throws before the list is
                            // cleared, so the old list stays as well.
                            httpResponse = AuthHttpApi.postRequest("client/1.0/package/list", params, httpMapHeader);
                            if (httpResponse.statusCode == 200) {
                                try {
                                    AllowedLists = httpResponse.body();
                                    JSONObject jsonObj = new JSONObject(AllowedLists);
                                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                                    AllowedPackages allowedPackages = AllowedPackages.getInstance();
                                    ((ArrayList) allowedPackages.packages).clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String s = jsonArray.getString(i);
                                        ((ArrayList) allowedPackages.packages).add(s);
                                    }
                                } catch (Exception ignored) {
                                }

                            }
                        } catch (HttpException e) {
                            CoroutineBuilders.logError("getTgtData", e);

                        }
                    }
                    // An empty list, whether from this reply or left empty by a failed request,
                    // means no visibility change is made.
                    if (((ArrayList) AllowedPackages.getInstance().packages).isEmpty()) {
                        Log.e("NormalSingleUserAuthHelper", "Empty allow list");
                    } else {
                        try {
                            AccountManager am = AccountManager.get(context);
                            // Visibility is set on the first account of the host type only. Any
                            // exception, such as an empty account array, is caught and logged, and
                            // the remaining packages are skipped.
                            Account[] accounts = am.getAccountsByType("com.motorola.account");
                            for (String pack : (ArrayList<String>) AllowedPackages.getInstance().packages) {
                                am.setAccountVisibility(accounts[0], pack, AccountManager.VISIBILITY_VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.e("NormalSingleUserAuthHelper", "setAccountVisibility failed");
                        }
                    }
                }

            } else {
                AppLog.logWarning("getStData failed", st, "NormalSingleUserAuthHelper");
            }

        }

        String packageName = context.getPackageName();
        Log.d("NormalSingleUserAuthHelper", " login broadcast");
        // Status 2 marks a login, while sendLogoutBroadcast uses the same action with status 1.
        // Outside the host package the intent is limited to this app's own package.
        Intent statusIntent = new Intent("com.motorola.account.LENOVOUSER_STATUS");
        statusIntent.putExtra("status", String.valueOf(2));
        if (!"com.motorola.account".equals(context.getPackageName())) {
            statusIntent.setPackage(packageName);
        }

        int ret = 0;
        try {
            // The flag value is read by reflection. If the field is missing or cannot be read, ret
            // stays 0, no flag is added, and the broadcast is still sent.
            Class cls = Class.forName("android.content.Intent");
            Field fild = cls.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND");
            ret = fild.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logInt("FLAG_RECEIVER_INCLUDE_BACKGROUND = ", ret, "NormalSingleUserAuthHelper");
        if (0 != ret) {
            statusIntent.addFlags(ret);
        }
        statusIntent.putExtra("type", loginType);
        context.sendBroadcast(statusIntent);
    }

    /**
     * Runs in this order: the logout check, then the cached ST, then a TGT renewal if one is due,
     * then the server. Null appName, packageName and packageSign are filled in by
     * fetchStFromServer from the package.
     */
    public static STInfo getStInfoForCredentials(Context context, String realm, String userName,
                                                 String appName, String packageName, String packageSign) {
        if (logoutInProgress) {
            // 登出期间返回登出状态码
            return StInfoHelper.createStInfo(false, "USS-C0202", null);
        } else {
            String st = getCachedSt(context, realm);
            if (!TextUtils.isEmpty(st)) {
                // The TTL comes from the stored key, so the STInfo reports the lifetime saved with
                // the ST, not the time left on it.
                String ttl = AiUtils.getInstance().getStringValue(context, realm + "authtokenTtl");
                return StInfoHelper.createStInfo(true, st, ttl);
            }

            if (!isTgtValid2(context, userName) && !tgtRenewing) {
                tgtRenewing = true;
                renewTgtData(context, userName);
            }

            // The caller's app name, package and signature are passed through unchanged, so the ST
            // can be issued for another package.
            String reply = fetchStFromServer(context, realm, userName, appName, packageName, packageSign);
            if (AccountTypeUtil.isErrorResult(reply)) {
                return StInfoHelper.createStInfo(false, reply, null);
            }

            // Uses the same reply layout as onLoginSuccess: two fields store only the ST, and four
            // fields also replace the TGT.
            String[] result = reply.split(":");
            HashMap<String, String> saveList = new HashMap<>();
            if (result.length == 4) {
                saveList.put("TgtData", result[2]);
                saveList.put("TgtDatattl", result[3]);
                saveList.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
            }
            saveList.put(PathUtils.buildKey(realm, "authtoken"), result[0]);
            saveList.put(realm + "authtokenTtl", result[1]);
            saveList.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
            com.bumptech.glide.e_2.f(context, saveList);

            st = result[0];
            return StInfoHelper.createStInfo(true, st, result[1]);
        }
    }

    /**
     * Never reads the cache and always asks the server. Only the package name is passed, so
     * fetchStFromServer derives the signature and app label from that package.
     */
    public static STInfo getStInfo(Context context, String realm, String userName, String packageName) {
        if (logoutInProgress) {
            // 登出期间返回登出状态码
            return StInfoHelper.createStInfo(false, "USS-C0202", null);
        }

        if (!isTgtValid2(context, userName) && !tgtRenewing) {
            tgtRenewing = true;
            renewTgtData(context, userName);
        }

        // As the caller gives no signature or app name, both come from the given package, or from
        // this app when packageName is null.
        String reply = fetchStFromServer(context, realm, userName, null, packageName, null);
        if (AccountTypeUtil.isErrorResult(reply)) {
            return StInfoHelper.createStInfo(false, reply, null);
        }

        String[] result = reply.split(":");
        if (result == null || result.length <= 0) {
            return StInfoHelper.createStInfo(false, reply, null);
        }

        HashMap<String, String> saveList = new HashMap<>();
        if (result.length == 4) {
            saveList.put("TgtData", result[2]);
            saveList.put("TgtDatattl", result[3]);
            saveList.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
        }
        saveList.put(PathUtils.buildKey(realm, "authtoken"), result[0]);
        saveList.put(realm + "authtokenTtl", result[1]);
        saveList.put(realm + "authtokenTime", String.valueOf(currentTimeSeconds()));
        com.bumptech.glide.e_2.f(context, saveList);

        // The returned STInfo carries the ST and its TTL, while any TGT fields were only stored.
        String st = result[0];
        return StInfoHelper.createStInfo(true, st, result[1]);
    }

    /**
     * Returns the stored ST for the realm only while it is within its TTL less a two-hour margin,
     * in epoch seconds. Example: saved at 1000 with TTL 10800 gives a cut-off of 1000 + 10800 -
     * 7200 = 4600, so now = 3000 returns the token and now = 4600 returns null.
     */
    public static String getCachedSt(Context context, String realm) {
        String token = com.bumptech.glide.e_2.a(context, realm + "authtoken");
        if (token != null) {
            String time = com.bumptech.glide.e_2.a(context, realm + "authtokenTime");
            String ttl = com.bumptech.glide.e_2.a(context, realm + "authtokenTtl");
            // A missing saved time or TTL makes the token count as expired.
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(ttl)) {
                long tgtDataTime = Long.parseLong(time);
                long tgtDataTimeAndTTL = Long.valueOf(ttl) + tgtDataTime - 2 * 60 * 60;
                // 取今天时间
                long now = currentTimeSeconds();

                // A clock earlier than the saved time means the device time moved back, so the
                // token is treated as invalid and null is returned.
                if (now < tgtDataTime) {
                    Log.d("NormalSingleUserAuthHelper", "system changed, st invalid");
                    return null;
                }

                if (now < tgtDataTimeAndTTL) {
                    return token;
                }
            }
        }

        return null;
    }

    /**
     * Exchanges the stored TGT for an ST bound to a realm and a package. It returns either the
     * reply parsed by AppContainer.parseSt, which callers split on colons, or a USS code. Two
     * codes trigger extra work: USS-0701 builds a login URL and may wait for the UI, and USS-0120
     * starts a logout.
     */
    public static String fetchStFromServer(Context context, String realm, String userName,
                                           String appName, String packageName, String packageSign) {

        String signature;
        String retval = null;
        HttpResponse response;

        if (packageName == null) {
            packageName = context.getPackageName();
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        // An unknown package, or any failure while reading it, returns USS-C1000 before any
        // network call.
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "USS-C1000";
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }

        if (packageSign == null && packageInfo != null) {
            // The signature is AccountTypeUtil.hashSignature of the first signing certificate's
            // bytes. A packageSign given by the caller is sent unchanged.
            signature = AccountTypeUtil.hashSignature(packageInfo.signatures[0].toByteArray());
        } else {
            signature = packageSign;
        }

        if (appName == null && packageInfo != null) {
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }

        AiUtils au = AiUtils.getInstance();
        // The TGT is read for the given user. Without one, no request is made and the result is
        // USS-C0202.
        String tgt = au.getAccountValue(context, "TgtData", userName);

        if (tgt == null) {
            retval = "USS-C0202";
            response = null;
        } else {
            String[] st = new String[]{
                    "source", AccountTypeUtil.getSource(context),
                    "lang", AccountTypeUtil.getLanguage(context),
                    "lpsutgt", tgt,
                    "realm", realm,
                    "packagename", packageName,
                    "packagesign", signature,
                    "appname", appName
            };

            try {
                // Request type 1 with no extra headers. An HttpException yields USS-C0203 and
                // leaves response null, so the status checks below are skipped.
                response = AuthHttpApi.request(1, "authen/1.2/st/getbycredential", st, null);
            } catch (HttpException e) {
                CoroutineBuilders.logError("getStCredentialByServer", e);

                e.getMessage();
                retval = "USS-C0203";
                response = null;
            }
        }

        if (response == null) {
            // response为null说明之前的异常情况返回了错误码
        } else if (response.statusCode == 200) {
            try {
                // The 200 body is parsed from a string reader. A parse exception leaves an error
                // code that the next check then folds into USS-C0200.
                Reader reader = new StringReader(response.body());
                retval = AppContainer.parseSt(reader);
            } catch (Exception e) {
                e.printStackTrace();
                retval = "USS-0200";
            }

            if (AccountTypeUtil.isErrorResult(retval)) {
                retval = "USS-C0200";
            }
        } else {
            // Any other status is turned into a code by AuthHttpApi.errorMessage.
            retval = AuthHttpApi.errorMessage(response);
        }

        // Only USS results get the handling below. A success string passes through unchanged.
        if (retval.substring(0, 3).equalsIgnoreCase("USS")) {
            String lang = AccountTypeUtil.getLanguage(context);
            String lsfVersion;
            // lsf_version is the host's versionName inside the host package, or empty if it cannot
            // be read. Elsewhere it is a fixed string.
            if ("com.motorola.account".equals(context.getPackageName())) {
                try {
                    PackageInfo packageinfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    lsfVersion = packageinfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    lsfVersion = "";
                }
            } else {
                lsfVersion = "SDKV6.0.020231010";
            }

            if (retval.startsWith("USS-0701")) {
                String loginUrl;

                // The server may append a base URL after #. For example, USS-0701#base splits into
                // two tokens and keeps base. With no #, the base is null.
                String[] tokens = retval.split("#");
                if (tokens.length > 1) {
                    loginUrl = tokens[1];
                } else {
                    loginUrl = null;
                }

                // The query sends the TGT as ticket, along with the realm, package, app name,
                // signature, language and version, joined by AuthHttpApi.joinParams.
                String params[] = new String[]{
                        "ticket", tgt,
                        "realm", realm,
                        "style", "1",
                        "app_pkg", packageName,
                        "app_name", appName,
                        "sign", signature,
                        "lang", lang,
                        "lsf_version", lsfVersion};

                loginUrl = AppLog.startUrl(loginUrl, "?").append(AuthHttpApi.joinParams(params)).toString();

                // In the host package, the URL is returned inside a formatted USS-0701 error. From
                // an Activity, the calling thread sleeps in 500 ms steps until waitingForUi turns
                // false, then returns the plain code. Any other context returns the plain code at
                // once.
                if ("com.motorola.account".equals(context.getPackageName())) {
                    return AppLog.formatError("USS-0701", loginUrl);
                } else if (context instanceof Activity) {
                    waitingForUi = true;
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new ZoomPercentController(2, context, loginUrl));
                    while (waitingForUi) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (retval.equalsIgnoreCase("USS-0120") && !logoutInProgress) {
                Log.d("NormalSingleUserAuthHelper", "handleGetStRequest USS-0120 logout");
                // The flag is set before logoutAsync, so getStToken inside it returns USS-C0202
                // and logoutAsync goes straight to logout. The !logoutInProgress check keeps a
                // second reply from starting it again.
                logoutInProgress = true;
                logoutAsync(context, userName, false);
            }
        }

        return retval;
    }

    /**
     * Holds the class monitor. The steps run in order: set logoutInProgress, read the stored TGT,
     * remove the TGT from account user data, clear local data for this user and for any other
     * current user, pass the TGT read at the start to clearTgtData, then broadcast status 1.
     */
    public static synchronized void logout(Context context, String userName, boolean dualMode) {
        logoutInProgress = true;
        AiUtils au = AiUtils.getInstance();
        // Read before any clearing, so clearTgtData receives the value present when logout began.
        String tgtDataKey = au.getStringValue(context, "TgtData");
        if ("com.motorola.account".equals(context.getPackageName())) {
            Account account = StInfoHelper.getAccount(context, userName);
            if (account != null) {
                try {
                    String tgtValue = AiUtils.getInstance().getAccountUserData(context,
                            "LenovoUser", "TgtData", account);
                    if (tgtValue != null) {
                        try {
                            AccountManager am = AccountManager.get(context);
                            // Setting the user-data entry to null removes it from the account.
                            am.setUserData(account, "LenovoUser#TgtData", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // clearLocalAccount also resets logoutInProgress, so the flag is already false again
        // before the broadcast below is sent.
        clearLocalAccount(context, userName);

        String currentUser;
        if ("com.motorola.account".equals(context.getPackageName())) {
            currentUser = com.bumptech.glide.d_2.m(context);
        } else {
            currentUser = com.bumptech.glide.d_2.h(context);
        }
        // If a different user is recorded as current, that user's TGT and local data are cleared
        // too, so no signed-in state remains for either name.
        if (currentUser != null && !currentUser.equals(userName)) {
            if ("com.motorola.account".equals(context.getPackageName())) {
                Account account = StInfoHelper.getAccount(context, currentUser);
                if (account != null) {
                    try {
                        String tgtValue = AiUtils.getInstance().getAccountUserData(context,
                                "LenovoUser", "TgtData", account);
                        if (tgtValue != null) {
                            try {
                                AccountManager am = AccountManager.get(context);
                                am.setUserData(account, "LenovoUser#TgtData", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            clearLocalAccount(context, currentUser);
        }

        Log.d("NormalSingleUserAuthHelper", BundleHelper.newBuilder(" logout case 1").append(context.getPackageName()).toString());
        AccountTypeUtil.clearTgtData(context, tgtDataKey);

        if ("com.motorola.account".equals(context.getPackageName())) {
            Log.d("NormalSingleUserAuthHelper", " logout broadcast");
            sendLogoutBroadcast(context);
            // In dual mode, a fixed notification id is cancelled and a finished-login action is
            // sent as a local broadcast within this process.
            if (dualMode) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(12345678);
                Intent finishedIntent = new Intent();
                String packageName = context.getPackageName();
                if (packageName != null) {
                    finishedIntent.setPackage(packageName);
                }
                finishedIntent.setAction("MOTOID_LOGIN_FINISHED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(finishedIntent);
            }
        } else {
            Log.d("NormalSingleUserAuthHelper", " logout broadcast");
            sendLogoutBroadcast(context);
        }
    }

    // 清除本地注册的帐号
    public static void clearLocalAccount(Context context, String userName) {
        com.bumptech.glide.e_2.c(context);

        com.bumptech.glide.e_2.c(context);

        if ("com.motorola.account".equals(context.getPackageName())) {
            try {
                // Only in the host package: the first account of the host type whose name matches
                // the user, ignoring case, is removed. Exceptions are printed and ignored.
                AccountManager am = AccountManager.get(context);
                Account[] accounts = am.getAccountsByType(AccountTypeUtil.getAccountType(context));
                for (Account account : accounts) {
                    if (account.name.equalsIgnoreCase(userName)) {
                        removeLenovoAccount(context, account);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 推送服务存在时才删除其用户数据
        boolean hasPushService = false;
        // Either push package counts. A missing package throws NameNotFoundException, which leaves
        // the flag false.
        try {
            PackageInfo packageinfo = context.getPackageManager()
                    .getPackageInfo("com.lenovo.leos.pushengine", PackageManager.GET_ACTIVITIES);
            hasPushService = packageinfo != null && packageinfo.packageName != null;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (!hasPushService) {
            try {
                PackageInfo packageinfo = context.getPackageManager()
                        .getPackageInfo("com.lenovo.leos.pushsetting", PackageManager.GET_ACTIVITIES);
                hasPushService = packageinfo != null && packageinfo.packageName != null;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        if (hasPushService) {
            ContentResolver resolver = context.getContentResolver();
            // The where clause is written out in full, so no selection arguments are passed.
            String userD = "(sid=\"LenovoUser\")";
            resolver.delete(USER_DATA_URI, userD, null);
        }

        // Clearing the flag here ends the logout window opened by logout or by a USS-0120 reply.
        logoutInProgress = false;
    }

    /**
     * Uses the same action and the same reflective flag lookup as the login broadcast in
     * onLoginSuccess, but with status 1 and no type extra.
     */
    public static void sendLogoutBroadcast(Context context) {
        int value = 0;
        Intent intent = new Intent("com.motorola.account.LENOVOUSER_STATUS");
        String packageName = context.getPackageName();
        intent.putExtra("status", String.valueOf(1));
        if (!"com.motorola.account".equals(context.getPackageName())) {
            intent.setPackage(packageName);
        }

        try {
            Class cls = Class.forName("android.content.Intent");
            Field fild = cls.getField("FLAG_RECEIVER_INCLUDE_BACKGROUND");
            value = fild.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.logInt("FLAG_RECEIVER_INCLUDE_BACKGROUND = ", value, "NormalSingleUserAuthHelper");
        if (0 != value) {
            intent.addFlags(value);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 删除本地的lenovo account帐号
     */
    public static void removeLenovoAccount(Context context, Account user) {
        try {
            AccountManager am = AccountManager.get(context);
            // removeAccountExplicitly reports whether the account was removed. The flag is cleared
            // whenever the call returns without throwing, whatever the result.
            boolean removeRet = am.removeAccountExplicitly(user);
            Log.i("NormalSingleUserAuthHelper", " Logout removeAccountExplicitly:" + removeRet);
            logoutInProgress = false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("NormalSingleUserAuthHelper", "removeLenovoAccount : " + e.toString());
        }
    }

    /**
     * Posts the stored TGT to the renew endpoint, as request type 2, form-encoded. On a complete
     * TicketInfo reply it stores the new token, TTL, Userid and a fresh TgtDatatime. On failure it
     * yields a USS code, and only USS-0120 is acted on.
     */
    public static void renewTgtData(Context context, String userName) {
        String tgtDatatime;
        String strRes;

        // No renewal is attempted while a logout is running.
        if (logoutInProgress) {
            return;
        }

        AiUtils au = AiUtils.getInstance();
        String tgt = au.getAccountValue(context, "TgtData", userName);
        if (tgt == null) {
            strRes = "USS-C0202";
        } else {
            String lang = AccountTypeUtil.getLanguage(context);
            String source = AccountTypeUtil.getSource(context);
            String[] tgtArray = new String[]{
                    "source",
                    source,
                    "lang",
                    lang,
                    "lpsutgt",
                    tgt
            };
            Map<String, String> httpMapHeader = new HashMap<>();
            String contentType = "application/x-www-form-urlencoded";
            httpMapHeader.put("Content-Type", contentType);

            try {
                HttpResponse httpResponse = AuthHttpApi.request(2, "authen/1.2/tgt/renew", tgtArray, httpMapHeader);
                if (httpResponse.statusCode == 200) {
                    strRes = null;
                    try {
                        String tgtLiftdate;
                        String lpsutgt = null;
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        XmlPullParser xpp = factory.newPullParser();
                        xpp.setInput(new StringReader(httpResponse.body()));
                        // Only the first TicketInfo element is read. Its Value, TTL and Userid
                        // children are collected, and both loops end at its closing tag.
                        for (int eventType = xpp.getEventType(); eventType
                                != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                            if (eventType == XmlPullParser.START_TAG
                                    && xpp.getName().equalsIgnoreCase("TicketInfo")) {
                                lpsutgt = null;
                                tgtLiftdate = null;
                                tgtDatatime = null;
                                while (true) {
                                    eventType = xpp.next();
                                    if (eventType == XmlPullParser.START_TAG) {
                                        if (xpp.getName().equalsIgnoreCase("Value")) {
                                            lpsutgt = xpp.nextText();
                                        } else if (xpp.getName().equalsIgnoreCase("TTL")) {
                                            tgtLiftdate = xpp.nextText();
                                        } else if (xpp.getName().equalsIgnoreCase("Userid")) {
                                            tgtDatatime = xpp.nextText();
                                        }
                                    } else if (eventType == XmlPullParser.END_TAG
                                            && xpp.getName().equalsIgnoreCase("TicketInfo")) {
                                        // All three children must be present. Example: Value t2,
                                        // TTL 86400 and Userid 42 give t2:86400:42. Otherwise
                                        // strRes stays null and becomes USS-C0200 below, as it
                                        // does after any parse exception.
                                        if ((lpsutgt != null) && (tgtLiftdate != null) && (tgtDatatime != null)) {
                                            strRes = lpsutgt + ":" + tgtLiftdate + ":" + tgtDatatime;
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (strRes == null) {
                        strRes = "USS-C0200";
                    }
                } else {
                    strRes = AuthHttpApi.errorMessage(httpResponse);
                }
            } catch (HttpException e) {
                CoroutineBuilders.logError("getNewTgtData", e);
                strRes = "USS-C0203";
            }
        }

        // Reset before the result is examined, so a later caller can start a renewal even when
        // this one failed.
        if (tgtRenewing) {
            tgtRenewing = false;
        }

        if (strRes.substring(0, 3).equalsIgnoreCase("USS")) {
            // The same once-only logout trigger as in fetchStFromServer. Other error codes are
            // dropped, and the old TGT stays stored.
            if (strRes.equalsIgnoreCase("USS-0120") && !logoutInProgress) {
                Log.d("NormalSingleUserAuthHelper", "renewTgtData USS-0120 logout");
                logoutInProgress = true;
                logoutAsync(context, userName, false);
            }

            return;
        }

        String[] tgtResult = strRes.split(":");
        if (tgtResult[0] != null && tgtResult[1] != null && tgtResult[2] != null) {
            String tgtData = tgtResult[0];
            String tgtDatattl = tgtResult[1];
            tgtDatatime = tgtResult[2];
            String tgtDatatime1 = String.valueOf(currentTimeSeconds());

            HashMap<String, String> saveValues = new HashMap<>();
            saveValues.put("TgtData", tgtData);
            saveValues.put("TgtDatattl", tgtDatattl);
            // The Userid text, held in tgtDatatime, is saved under Userid. TgtDatatime gets the
            // current epoch seconds, so isTgtValid2 times the new TTL from now.
            saveValues.put("Userid", tgtDatatime);
            saveValues.put("TgtDatatime", tgtDatatime1);

            // Inside the host package, the user name and logged-on marker are written again along
            // with the token fields.
            if ("com.motorola.account".equals(context.getPackageName())) {
                saveValues.put("UserName", userName);
                saveValues.put("IsLogon", "1");
            }

            com.bumptech.glide.e_2.f(context, saveValues);
        }
    }

    /**
     * A TGT counts as valid for half its TTL from the saved time. Example: saved at 1000 with TTL
     * 3600 gives 1000 + 1800 = 2800, so now = 2000 is valid and now = 2800 is not. A clock before
     * the saved time, a missing TGT, or numbers that fail to parse all give false.
     */
    public static boolean isTgtValid2(Context context, String userName) {
        AiUtils au = AiUtils.getInstance();
        String tgt = au.getAccountValue(context, "TgtData", userName);

        Log.i("NormalSingleUserAuthHelper", "isTgtValid()");

        if (tgt != null) {
            try {
                String tgtDatatime = au.getAccountValue(context, "TgtDatatime", userName);
                String tgtDatattl = au.getAccountValue(context, "TgtDatattl", userName);

                long tgtTime = Long.valueOf(tgtDatatime);
                long validUntil = Long.valueOf(tgtDatattl) / 2 + tgtTime;
                long now = currentTimeSeconds();

                if (now < tgtTime) {
                    Log.d("NormalSingleUserAuthHelper", "system changed, tgt invalid");
                    return false;
                }

                if (now < validUntil) {
                    Log.i("NormalSingleUserAuthHelper", "oldtgt is valid, use it");
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }

        return false;
    }

    /**
     * Follows the same flow as getStInfo but returns the bare ST string, or the USS code from
     * fetchStFromServer. It never reads the cache. logoutAsync relies on the USS-C0202 it returns
     * during a logout.
     */
    public static String getStToken(Context context, String realm, String userName) {
        if (logoutInProgress) {
            // 登出期间返回登出状态码
            return "USS-C0202";
        } else {
            if (!isTgtValid2(context, userName) && !tgtRenewing) {
                tgtRenewing = true;
                renewTgtData(context, userName);
            }

            String result = fetchStFromServer(context, realm, userName, null, null, null);

            if (AccountTypeUtil.isErrorResult(result)) {
                return result;
            }

            String[] st = result.split(":");
            if (st != null && st.length > 0) {
                HashMap<String, String> saveList = new HashMap<>();

                // Four fields also replace the TGT and restart its clock, matching the other ST
                // getters.
                if (st.length == 4) {
                    saveList.put("TgtData", st[2]);
                    saveList.put("TgtDatattl", st[3]);
                    saveList.put("TgtDatatime", String.valueOf(currentTimeSeconds()));
                }

                saveList.put(PathUtils.buildKey(realm, "authtoken"), st[0]);
                saveList.put(new StringBuilder().append(realm).append("authtokenTtl").toString(), st[1]);
                saveList.put(new StringBuilder().append(realm).append("authtokenTime").toString(), String.valueOf(currentTimeSeconds()));
                com.bumptech.glide.e_2.f(context, saveList);

                return st[0];
            } else {
                return "USS-C1000";
            }
        }
    }

    /**
     * Holds the class monitor. It stores the nickname and gender in the pay_default preferences
     * and passes the user id to AnalyticsTracker. It downloads the portrait only when its version
     * differs from the stored one or the local file is gone. The ST used comes from the STInfo
     * returned by d_2.g.
     */
    public static synchronized void updateUserPortrait(Context context, String userName) {
        if (logoutInProgress) {
            return;
        }

        SharedPreferences preference = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        String realm = (String) AppConfig.getConfig().realm;

        String currentUser = com.bumptech.glide.d_2.h(context);
        STInfo info = com.bumptech.glide.d_2.g(context, realm, currentUser, true, null);

        currentUser = com.bumptech.glide.d_2.h(context);
        String userId;
        if (currentUser == null) {
            userId = "USS-C0202";
        } else {
            userId = AiUtils.getInstance().getAccountValue(context, "Userid", currentUser);
        }
        if (userId != null) {
            AnalyticsTracker.getInstance().setUserId(userId);
        }
        String st = info.getSt();
        UserProfile userInfo = AccountTypeUtil.getUserInfo(context, realm, st);

        // Each commit writes to disk before returning. A user-info error skips the portrait step
        // entirely and is only logged.
        if (TextUtils.isEmpty((String) userInfo.error)) {
            editor.putString("nick_name", (String) userInfo.nickName);
            editor.commit();
            editor.putString("gender", (String) userInfo.gender);
            editor.commit();

            PortraitInfo pI = AccountTypeUtil.getPortrait(context, realm, st);
            if (TextUtils.isEmpty(pI.errorCode)) {
                String localVersion = preference.getString("protrait_version", "");

                // A matching version with an existing file means there is nothing to do. A
                // matching version with the file missing downloads the portrait again.
                if (localVersion.equalsIgnoreCase(pI.version)) {
                    String path = AccountTypeUtil.getPortraitPath(context, userName);
                    if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                        return;
                    }
                }

                String uri = pI.url;
                if (!TextUtils.isEmpty(uri)) {
                    Bitmap image = null;

                    // Any download or decode failure leaves image null, so neither the file nor
                    // the stored version changes, and the next call tries again.
                    try {
                        URL url = new URL(uri);
                        image = BitmapFactory.decodeStream(url.openStream());
                    } catch (Exception ignored) {
                    }

                    if (image != null) {
                        AccountTypeUtil.savePortrait(context, image, userName);

                        editor.putString("protrait_version", pI.version);
                        editor.commit();
                    }
                }
            } else {
                Log.i("NormalSingleUserAuthHelper", BundleHelper.newBuilder("getPortraitUrl error:").append(pI.errorCode).toString());
            }
        } else {
            Log.i("NormalSingleUserAuthHelper", BundleHelper.newBuilder("getUki error:").append((String) userInfo.error).toString());
        }
    }

    /**
     * Epoch seconds from Time.toMillis, truncated by integer division. TgtDatatime, authtokenTime
     * and both expiry checks use this unit, while LoginTime is stored in milliseconds.
     */
    public static long currentTimeSeconds() {
        Time t = new Time();
        t.setToNow();
        return t.toMillis(false)/1000;
    }

    /**
     * Holds the class monitor. A usable ST, meaning one without uss in any letter case, is saved
     * with StInfoHelper.recordSt and handed to a LogoutTask registered with Dispatcher under usou.
     * An empty or error ST, including USS-C0202 during a logout, runs the local logout at once.
     */
    public static synchronized void logoutAsync(Context context, String userName, boolean dualMode) {
        String realm = (String) AppConfig.getConfig().realm;
        String st = getStToken(context, realm, userName);
        if (!TextUtils.isEmpty(st) && !st.toLowerCase().contains("uss")) {
            LogoutTask task = new LogoutTask(context, userName, dualMode);
            StInfoHelper.recordSt(st);
            Dispatcher.instance.register(context, "usou", task);
        } else {
            logout(context, userName, dualMode);
        }
    }
}
