package handling

import android.util.Log
import logging.LogConfig

/** Logs the server's answer to a metrics post (its body, or null when nothing was accepted). */
object ResultHandler {
    @JvmStatic
    fun handle(result: Any?) {
        // A null result is logged as an error whatever the debug setting; an accepted answer is
        // logged only when debug logging is on.
        if (result == null) {
            Log.e(LogConfig.getTag(), "metrics post not accepted")
        } else if (LogConfig.isDebug()) {
            Log.d(LogConfig.getTag(), "metrics post accepted: $result")
        }
    }
}
