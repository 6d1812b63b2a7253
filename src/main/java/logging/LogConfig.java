/*
 * Decides whether the build is a debug one and builds log tags. On debug builds each tag is the
 * simple name of a class taken from the current stack; on user builds every message shares one
 * fixed tag.
 */
package logging;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public abstract class LogConfig {
    /**
     * True on any build type other than "user", such as "userdebug" or "eng".
     */
    public static final boolean DEBUG = !Intrinsics.areEqual(Build.TYPE, "user");

    /**
     * Matches one or more trailing dollar-and-digits groups at the end of a class name.
     */
    public static final Pattern STACK_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String getTag() {
        String str;
        if (DEBUG) {
            // Takes frame 3 of the current thread's stack trace, so adding or removing a call
            // layer between the logging site and this method changes which class names the tag.
            String className = Thread.currentThread().getStackTrace()[3].getClassName();
            Matcher matcher = STACK_SUFFIX_PATTERN.matcher(className);
            if (matcher.find()) {
                className = matcher.replaceAll("");
            }

            Intrinsics.checkNotNull(className);

            // Example: "a.b.Foo$1$2" loses "$1$2", then everything through the last dot, leaving
            // "[MM]Foo". A name with no dot is kept whole, because lastIndexOf gives -1 and the
            // start becomes 0.
            int startIndex = className.lastIndexOf('.') + 1;
            String substring = className.substring(startIndex);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");

            str = "[MM]".concat(substring);

        } else {
            str = "[MM]StatsLogger";
        }
        return str;
    }
}
