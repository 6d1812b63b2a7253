package app.settings;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log tags of the app. On debug builds a tag names the calling class; on user builds every tag
 * is {@link #TAG}, which spares the stack walk.
 */
public final class LogTags {
    public static final String TAG = "MotoStylus";

    /** True on any build other than "user" (userdebug, eng). */
    public static final boolean debugEnabled = !"user".equals(Build.TYPE);
    /**
     * The same value under the other names callers use.
     */
    public static final boolean debug = debugEnabled;
    public static final boolean isDebug = debugEnabled;
    public static final boolean isDebugBuild = debugEnabled;

    /** Trailing "$1", "$2$3" of anonymous and lambda classes. */
    private static final Pattern ANONYMOUS_SUFFIX = Pattern.compile("(\\$\\d+)+$");

    private LogTags() {
    }

    public static String tag() {
        return callerTag();
    }

    public static String getTag() {
        return callerTag();
    }

    public static String get() {
        return callerTag();
    }

    public static String classTag() {
        return callerTag();
    }

    public static String defaultTag() {
        return callerTag();
    }

    /**
     * Index 3 skips getStackTrace, this method and the public accessor, which leaves the caller;
     * so each accessor must call this directly.
     */
    private static String callerTag() {
        if (!debugEnabled) {
            return TAG;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // A stack this short has no caller at index 3, so the plain tag stands.
        if (stack.length <= 3) {
            return TAG;
        }
        String className = stack[3].getClassName();
        Matcher matcher = ANONYMOUS_SUFFIX.matcher(className);
        if (matcher.find()) {
            // e.g. "app.ui.Main$2$1" logs as "MotoStylus.Main"; named inner classes keep "$Inner".
            className = matcher.replaceAll("");
        }
        return TAG + "." + className.substring(className.lastIndexOf('.') + 1);
    }
}
