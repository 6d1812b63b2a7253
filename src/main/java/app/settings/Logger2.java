package app.settings;

import android.os.Build;
import android.util.Log;

/**
 * The app's log facade: every call goes to {@link Log} under the caller's tag. Debug and verbose
 * lines are written only when {@link #enabled} is set, that is on any build other than "user".
 * The one-letter methods are the short forms some callers use: a/b/d are debug lines, c/i are
 * info, w a warning, e an error.
 */
public final class Logger2 {
    /** Tag for the calls that pass none. */
    public static final String TAG = "MotoStylus";

    /** Debug logging is on for userdebug and eng builds. */
    public static final boolean enabled = !"user".equals(Build.TYPE);

    public static final boolean debugEnabled = enabled;

    private Logger2() {
    }

    public static void log(String msg) {
        // String.valueOf writes a null message as "null".
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Info lines are written on every build, user builds too.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        // On user builds a debug call costs only this check, though the caller still builds the
        // message.
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        // Verbose follows the same build rule as debug.
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs under the shared TAG, not the caller's class.
     */
    public static void a(String msg) {
        debug(TAG, msg);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
