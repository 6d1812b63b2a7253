/*
 * Supplies log tags and a debug flag, both settled once at class load from the build type and
 * build tags. In debug builds each tag names the calling class, and in product builds every caller
 * gets the same fixed tag.
 */
package com.motorola.aiservices.sdk.core.log;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    private static final Pattern ANONYMOUS_CLASS_PATTERN;
    /**
     * This is the stack frame getTag reads to find its caller; adding or removing a method between
     * the caller and getStackTrace changes which class the tag names.
     */
    private static final int CLASS_STACK_INDEX = 3;
    private static final String DEFAULT_TAG = "AISDK.AiServices";
    private static final boolean DEBUG;
    public static final Logger INSTANCE = new Logger();
    private static final boolean isProductBuild;
    private static final String TAG_PREFIX = "AISDK.";

    static {
        // A product build is a "user" build whose tags do not contain "intcfg"
        boolean userBuild = Intrinsics.areEqual(Build.TYPE, "user");
        boolean productBuild = false;
        if (userBuild) {
            String string = Build.TAGS;
            Intrinsics.checkNotNullExpressionValue(string, "TAGS");
            if (!StringsKt.contains(string, "intcfg", false)) {
                productBuild = true;
            }
        }
        isProductBuild = productBuild;
        // Logging is on for every build that is not a product build, including user builds whose
        // tags contain intcfg.
        DEBUG = !productBuild;
        ANONYMOUS_CLASS_PATTERN = Pattern.compile("(\\$\\d+)+$");
    }

    private Logger() {
    }

    public final boolean getDEBUG() {
        return DEBUG;
    }

    public final String getTag() {
        if (DEBUG) {
            // Tag is derived from the simple name of the calling class, without anonymous class suffixes
            String className = Thread.currentThread().getStackTrace()[CLASS_STACK_INDEX].getClassName();
            // Removes trailing $n groups, so a class such as Foo$1$2 is tagged as Foo.
            Matcher matcher = ANONYMOUS_CLASS_PATTERN.matcher(className);
            if (matcher.find()) {
                className = matcher.replaceAll("");
            }
            Intrinsics.checkNotNull(className);
            // lastIndexOf returns -1 for a class with no package, and the +1 then keeps the whole
            // name; com.a.Foo$1 becomes AISDK.Foo.
            String substring = className.substring(StringsKt.lastIndexOf(className, '.', 0, 6) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            return TAG_PREFIX + substring;
        }
        return DEFAULT_TAG;
    }
}
