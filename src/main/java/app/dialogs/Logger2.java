package app.dialogs;

import android.util.Log;

/**
 * Log facade of the stylus firmware and OTA screens. Debug and verbose lines follow
 * {@link app.settings.Logger2#enabled}; d/i/w are the short forms of debug/info/warn.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        app.settings.Logger2.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        app.settings.Logger2.debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        app.settings.Logger2.verbose(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
