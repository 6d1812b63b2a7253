/*
 * Static pass-throughs to android.util.Log: the debug and info aliases end in Log.d and Log.i with
 * tag and message unchanged.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.util.Log;

/**
 * The account screens' log, under the names they call it by.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passing the throwable puts its stack trace in the log entry; e(tag, msg) logs none.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * Always logs under the fixed tag "LenovoID".
     */
    public static void logError(String msg, Throwable e) {
        Log.e("LenovoID", msg, e);
    }
}
