package util

import android.util.Log

/** Log lines of the floating views. */
object LogUtils {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable?) {
        // A null throwable logs the message alone.
        Log.e(tag, message, throwable)
    }
}
