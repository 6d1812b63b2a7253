package com.motorola.aicore.sdk.core.log

import android.os.Build

/**
 * Builds log tags and decides whether debug logging is on, once per process. Kotlin object form
 * of Logger.java (that Java rendering stays out of the build): Kotlin callers read Logger.tag and
 * Logger.DEBUG, Java callers Logger.INSTANCE.getTag() and getDEBUG().
 */
object Logger {
    /**
     * Tag is this prefix plus the simple class name: a caller com.example.FooBar gets
     * "AiCSDK.FooBar".
     */
    private const val TAG_PREFIX = "AiCSDK."
    private const val DEFAULT_TAG = "MotoAiCoreSDK"

    // Release-keys builds without internal configs count as product builds
    private val isProductBuild = Build.TAGS.orEmpty().contains("release-keys") &&
        !Build.TAGS.orEmpty().contains("intcfg") &&
        !Build.TAGS.orEmpty().contains("bldfcfg")

    val DEBUG: Boolean = !isProductBuild

    /**
     * Strips trailing anonymous-class suffixes: "Foo$1$2" becomes "Foo", while a named inner
     * "Outer$Inner" keeps its name.
     */
    private val ANONYMOUS_CLASS_PATTERN = Regex("(\\$\\d+)+$")

    // Stack position of the class that called getTag()
    private const val CLASS_STACK_INDEX = 3

    /**
     * Read it directly in the class that wants the tag. Read through a helper, it would name the
     * helper.
     */
    val tag: String
        get() {
            // Product builds skip the stack walk and always share one fixed tag.
            if (!DEBUG) {
                return DEFAULT_TAG
            }
            // Index 3 skips getStackTrace and getTag itself, so it lands on the class that asked
            // for the tag.
            val className = Thread.currentThread().stackTrace[CLASS_STACK_INDEX].className
                .replace(ANONYMOUS_CLASS_PATTERN, "")
            // Keeps only the text after the last dot.
            return TAG_PREFIX + className.substring(className.lastIndexOf('.') + 1)
        }
}
