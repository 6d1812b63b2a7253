package logging;

import android.util.Log;

/**
 * Shared log and string-building steps of the AI client and account code: each logs a prefix
 * followed by a value under the given tag.
 */
public final class AppLog {

    private AppLog() {
    }

    /**
     * The prefix and value are joined with no space: "count=" and 3 log "count=3".
     */
    public static void debug(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void debugWithNumber(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void debugWithText(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }

    public static void debugWithDetail(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }

    public static void logDebug(String prefix, String text, String tag) {
        Log.d(tag, prefix + text);
    }

    public static void logInt(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void v(String prefix, String text, String tag) {
        Log.v(tag, prefix + text);
    }

    public static void w(String prefix, String text, String tag) {
        Log.w(tag, prefix + text);
    }

    public static void logWarning(String prefix, String text, String tag) {
        Log.w(tag, prefix + text);
    }

    /**
     * log, logMessage and logPrefixed all write at error level, whatever their names.
     */
    public static void log(String prefix, String text, String tag) {
        Log.e(tag, prefix + text);
    }

    public static void logMessage(String prefix, String text, String tag) {
        Log.e(tag, prefix + text);
    }

    public static void logPrefixed(String prefix, String text, String tag) {
        Log.e(tag, prefix + text);
    }

    /** Reports an entry that is left over where none should be. */
    public static void report(Object entry) {
        // Uses the fixed tag "AppLog", unlike the rest, which take the caller's tag.
        Log.w("AppLog", "unexpected entry: " + entry);
    }

    /** Appends value and the closing character and returns the finished string. */
    public static String appendAndBuild(StringBuilder sb, int value, char end) {
        // The builder is changed in place: holding "size(", with 12 and ')', it returns "size(12)"
        // and keeps that text.
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** A URL followed by the separator, ready for its query parameters. */
    public static StringBuilder startUrl(String url, String separator) {
        StringBuilder sb = new StringBuilder();
        // A null url appends the text "null".
        sb.append(url);
        sb.append(separator);
        return sb;
    }

    /** An error code with its detail, as "CODE#detail"; readers split it at '#'. */
    public static String formatError(String code, String detail) {
        // The code must not contain '#', or a split at the first '#' moves part of it into the
        // detail: "E1" and "timeout" give "E1#timeout".
        return code + "#" + detail;
    }
}
