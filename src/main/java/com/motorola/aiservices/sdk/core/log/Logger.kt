package com.motorola.aiservices.sdk.core.log

import android.os.Build

/**
 * Builds log tags and decides whether debug logging is on, once per process at class load. Kotlin
 * object form of Logger.java (that Java rendering stays out of the build): Kotlin callers read
 * Logger.tag and Logger.DEBUG, Java callers Logger.INSTANCE.getTag() and getDEBUG().
 */
object Logger {
    /**
     * This is the depth of the caller's frame; any extra call between the caller and this getter
     * shifts it.
     */
    private const val CLASS_STACK_INDEX = 3
    private const val DEFAULT_TAG = "AISDK.AiServices"
    private const val TAG_PREFIX = "AISDK."

    // A product build is a "user" build whose tags do not contain "intcfg"
    private val isProductBuild = Build.TYPE == "user" && !Build.TAGS.orEmpty().contains("intcfg")

    // Debug logging is on for every build except a product build.
    val DEBUG: Boolean = !isProductBuild

    // Matches trailing "$1", "$2$3" and similar, the numeric suffixes of anonymous inner classes.
    private val ANONYMOUS_CLASS_PATTERN = Regex("(\\$\\d+)+$")

    /**
     * Callers are expected to read this directly, because the caller's class is read at a fixed
     * stack depth.
     */
    val tag: String
        get() {
            // Only builds that are not product builds pay for the stack walk.
            if (DEBUG) {
                // Tag is derived from the simple name of the calling class, without anonymous
                // class suffixes
                val className = Thread.currentThread().stackTrace[CLASS_STACK_INDEX].className
                    .replace(ANONYMOUS_CLASS_PATTERN, "")
                // For example, a calling class com.a.b.Foo$1$2 gives the tag AISDK.Foo.
                return TAG_PREFIX + className.substring(className.lastIndexOf('.') + 1)
            }
            return DEFAULT_TAG
        }
}
