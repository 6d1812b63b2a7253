package util

import android.util.Log

/**
 * Debug log lines.
 */
object Logger {
    /** Whether the app's debug lines are wanted (the "MotoStylus" tag is loggable at DEBUG). */
    @JvmField
    val DEBUG: Boolean = Log.isLoggable("MotoStylus", Log.DEBUG)

    /**
     * Writes whether or not DEBUG is set.
     */
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)
}
