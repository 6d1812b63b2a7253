/*
 * Builds Android log tags and a build-wide debug flag through one shared INSTANCE. Product builds
 * get a fixed tag; other builds get the prefix plus the calling class's name, read from the
 * thread's stack with anonymous-class suffixes removed.
 */
package com.motorola.aicore.sdk.core.log;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mg.k_2;

import kotlin.jvm.internal.Intrinsics;

public final class Logger {
    private static final String TAG_PREFIX = "AiCSDK.";
    private static final String DEFAULT_TAG = "MotoAiCoreSDK";
    // Release-keys builds without internal configs count as product builds
    private static final boolean isProductBuild = k_2.R(Build.TAGS, "release-keys", false) &&
            !k_2.R(Build.TAGS, "intcfg", false) &&
            !k_2.R(Build.TAGS, "bldfcfg", false);
    /**
     * Set once at class load from Build.TAGS, so it cannot change while the process runs.
     */
    private static final boolean DEBUG = !isProductBuild;

    /**
     * Strips trailing $digits groups such as $1$2; named nested classes like Foo$Bar keep their
     * suffix.
     */
    private static final Pattern ANONYMOUS_CLASS_PATTERN = Pattern.compile("(\\$\\d+)+$");
    // Stack position of the class that called getTag()
    private static final int CLASS_STACK_INDEX = 3;

    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public final boolean getDEBUG() {
        return DEBUG;
    }

    public final String getTag() {
        if (!DEBUG) {
            return DEFAULT_TAG;
        }
        // Wrapping getTag in another helper shifts the frames, so the tag would name that helper.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[CLASS_STACK_INDEX];
        String className = stackTraceElement.getClassName();
        Matcher matcher = ANONYMOUS_CLASS_PATTERN.matcher(className);
        if (matcher.find()) {
            className = matcher.replaceAll("");
        }
        Intrinsics.checkNotNull(className);
        String classNameWithoutPackage = className.substring(k_2.d0(className, '.', 0, 6) + 1);
        return TAG_PREFIX + classNameWithoutPackage;
    }
}
