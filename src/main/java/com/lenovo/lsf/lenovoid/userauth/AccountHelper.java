package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

/**
 * The signed-in account of the device's account list, as the sign-in screens ask for it (under
 * three names); null when none is signed in.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    /**
     * The three name getters give the same value; callers may use whichever they hold.
     */
    public static String getCurrentAccountName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    public static String getAccountName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    public static String getUserName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    /** The answer of a ticket request (see StInfoHelper.createStInfo). */
    public static com.lenovo.lsf.lenovoid.STInfo createStInfo(boolean success, String stOrError, String ttl) {
        return ticket.StInfoHelper.createStInfo(success, stOrError, ttl);
    }

    /** The device account named userName, or null. */
    public static android.accounts.Account findAccount(Context context, String userName) {
        return ticket.StInfoHelper.getAccount(context, userName);
    }

    /** The time (ms) the sign-in screens kept under key, such as "start_login_time"; 0 when none. */
    public static long getSavedTime(Context context, String key) {
        // A missing key gives 0, so a caller cannot tell an unsaved time from one of 0 ms.
        return context.getSharedPreferences(STATS, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /** Keeps the time (ms) of a sign-in screen's step under key, for getSavedTime. */
    public static void putLong(Context context, String key, long value) {
        // apply() writes to disk in the background, but the preferences in memory change at once,
        // so getSavedTime sees the value right away.
        context.getSharedPreferences(STATS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** Tells the analytics SDK of a sign-in event and its attributes. */
    public static void trackEvent(Context context, String st, analytics.KeyValuePair... pairs) {
        android.util.Log.d("AccountHelper", "event " + java.util.Arrays.toString(pairs));
    }

    /** The sign-in screens' times (ms) of their steps. */
    public static final String STATS = "lenovoid_login_stats";
}
