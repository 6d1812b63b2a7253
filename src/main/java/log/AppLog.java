package log;

import android.util.Log;

/**
 * The sign-in code's log lines: a message, the value it reports, and the tag.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void logIntValue(String message, int value, String tag) {
        // The value follows the message directly: "id=" and 5 log "id=5".
        Log.d(tag, message + value);
    }

    public static void logStringValue(String message, String value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logInt(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static void logWarning(String message, String value, String tag) {
        Log.w(tag, message + value);
    }

    /** The start of an address with its separator, to which the query is appended. */
    public static StringBuilder startUrl(String url, String separator) {
        // String.valueOf turns a null url into "null" instead of throwing.
        return new StringBuilder(String.valueOf(url)).append(separator);
    }

    /** An error code that carries an address: "code#address". */
    public static String formatError(String code, String url) {
        // Example: "E1" and "a/b" give "E1#a/b".
        return code + "#" + url;
    }
}
