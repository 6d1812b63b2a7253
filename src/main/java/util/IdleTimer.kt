package util

import android.os.Handler
import android.os.Looper

/**
 * Runs [idleRunnable] once [delay] ms pass without a restart; a delay of zero or less never fires.
 */
class IdleTimer(var delay: Long, val idleRunnable: Runnable) {

    val handler = Handler(Looper.getMainLooper())

    /** Cancels the pending run and, when enabled, starts the wait anew. */
    fun restart(enabled: Boolean) {
        // Cancelled first, so a restart never leaves two runs pending; false only stops the wait.
        handler.removeCallbacks(idleRunnable)
        if (enabled && delay > 0L) {
            handler.postDelayed(idleRunnable, delay)
        }
    }
}
