package util

import android.util.Log

/**
 * Debug log lines.
 */
object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)
}
