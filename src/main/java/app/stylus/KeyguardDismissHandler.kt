package app.stylus

import android.app.Activity
import android.app.KeyguardManager
import android.util.Log

/**
 * Hears how a keyguard dismissal asked by [activity] ends and runs [onDone] once it is over, be it
 * dismissed, cancelled or failed.
 */
class KeyguardDismissHandler(
    private val activity: Activity,
    private val onDone: () -> Unit,
) : KeyguardManager.KeyguardDismissCallback() {
    /**
     * All three outcomes call onDone, so the waiting action runs even when the user backs out of
     * unlocking.
     */
    override fun onDismissSucceeded() {
        onDone()
    }

    override fun onDismissCancelled() {
        Log.d(activity.javaClass.simpleName, "keyguard dismiss cancelled")
        onDone()
    }

    override fun onDismissError() {
        Log.d(activity.javaClass.simpleName, "keyguard dismiss error")
        onDone()
    }
}
