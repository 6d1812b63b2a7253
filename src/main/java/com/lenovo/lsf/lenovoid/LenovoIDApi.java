package com.lenovo.lsf.lenovoid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.ai.helper.AiUtils;

/**
 * The account SDK's entry for the app. The signed-in account is the device account of type
 * "com.motorola.account" that the SDK's sign-in asks the account app to add; its service tickets
 * are kept as that account's auth tokens, one per realm. Without it, the sign-in's own record
 * in the app (its name and the tickets it cached) stands.
 */
public final class LenovoIDApi {
    private static final String TAG = "LenovoIDApi";
    private static final String ACCOUNT_TYPE = "com.motorola.account";

    /** Told when a sign-out has finished. */
    public interface OnLogoutFinishListener {
        void onLogoutFinish();
    }

    /**
     * One listener per process; a later call replaces the earlier one.
     */
    private static OnLogoutFinishListener logoutFinishListener;

    private LenovoIDApi() {
    }

    public static void init(Context context, String realm, OnSTInfoListener listener) {
        // A null realm keeps the realm already configured.
        if (realm != null) {
            app.account.AppConfig.getInstance().realm = realm;
        }
        app.account.AppConfig.getInstance().packageName = context.getPackageName();
        // The listener hears at once only whether someone is signed in; no ticket is fetched.
        if (listener != null) {
            STInfo stInfo = new STInfo();
            stInfo.setStinfo(getStatus(context) == LOGIN_STATUS.ONLINE);
            listener.onFinished(stInfo);
        }
    }

    public static void setLogoutFinishListener(OnLogoutFinishListener listener) {
        logoutFinishListener = listener;
    }

    public static LOGIN_STATUS getStatus(Context context) {
        return getUserName(context) != null ? LOGIN_STATUS.ONLINE : LOGIN_STATUS.OFFLINE;
    }

    /**
     * The device account's name; else the sign-in's own record, which an app other than the
     * account app keeps (SingleUserAuthHelper.onLoginSuccess) and its sign-out clears.
     */
    public static String getUserName(Context context) {
        Account account = getAccount(context);
        if (account != null) {
            return account.name;
        }
        // The own record counts only when "IsLogon" is exactly "1".
        return "1".equals(AiUtils.getStringValue(context, "IsLogon")) ? AiUtils.getStringValue(context, "UserName") : null;
    }

    /**
     * Single sign-on: the account is shared by the device's apps through the account app, the
     * authenticator of the account type. Without it on the device there is none.
     */
    public static boolean isCanSSO(Context context) {
        return app.account.AppConfig.isAddAccountSupported(context);
    }

    /**
     * Hands the listener a service ticket for the realm. Without a signed-in account it opens the
     * registration screen when showUi is set and the screen is there (the sign-in screen when the
     * extras' "show_regist" is false), and otherwise answers "not signed in" (USS-C0202).
     */
    public static void getStDataInfo(Context context, String realm, OnSTInfoListener listener,
                                     boolean showUi, Bundle extras) {
        String userName = getUserName(context);
        STInfo stInfo = new STInfo();
        if (userName != null) {
            // Looked up per realm. No ticket still reports the account, with USS-C0200.
            String st = com.bumptech.glide.d_2.i(context, realm);
            stInfo.setAccount(userName);
            stInfo.setStinfo(st != null);
            stInfo.setSt(st);
            if (st == null) {
                stInfo.setErrorCode("USS-C0200");
            }
        } else if (showUi) {
            // The registration screen is the default: no extras, or no "show_regist" key.
            boolean register = extras == null || extras.getBoolean("show_regist", true);
            Intent intent = new Intent().setClassName(context, register
                    ? "com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmail" : "com.lenovo.lsf.lenovoid.ui.PsLoginActivity");
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Put after the extras, so these two override the same keys in them.
            intent.putExtra("rid", realm);
            intent.putExtra("package_name", context.getPackageName());
            if (!(context instanceof android.app.Activity)) {
                // Starting an activity from a context that is not an Activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When the screen opens, the listener is not called here.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                return;
            }
            Log.w(TAG, "no sign-in screen");
            stInfo.setErrorCode("USS-C0202");
        } else {
            stInfo.setErrorCode("USS-C0202");
        }
        if (listener != null) {
            listener.onFinished(stInfo);
        }
    }

    private static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // Only the first account of the type is used.
        return accounts.length > 0 ? accounts[0] : null;
    }
}
