package logging

import android.util.Log

/**
 * Log lines of the cloud store and sync state code.
 */
object AppLogger {
    /**
     * Each level forwards to android.util.Log at that level and returns its int.
     */
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = Log.w(tag, msg)
}
