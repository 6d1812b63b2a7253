package logging

import android.util.Log

/**
 * Log lines of the note backup (sync handlers and cloud stores).
 */
object BackupLogger {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    /**
     * log writes at info level, not debug.
     */
    @JvmStatic
    fun log(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String, tr: Throwable?) = Log.w(tag, msg, tr)
}
