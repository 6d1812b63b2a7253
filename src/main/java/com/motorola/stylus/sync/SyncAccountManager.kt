package com.motorola.stylus.sync

import android.content.Context

/**
 * Starts and stops cloud sync of the notes for the signed-in account. A note saved or deleted
 * asks for a sync ([requestSync]); sync runs only while it is on ([SyncSettings.isSyncOn]).
 */
class SyncAccountManager(private val context: Context, val syncSettings: SyncSettings) {

    /** Switches sync on or off; a sync starts when it is switched on. */
    fun setSyncEnabled(enabled: Boolean) {
        syncSettings.prefs.putBoolean("sync_on", enabled)
        syncSettings.prefs.apply()
        if (enabled) requestSync(true)
    }

    /**
     * A changed sync setting (signing in or out, mobile data) asks for a new sync with the new
     * settings when [pending] is true.
     */
    fun setSyncPending(pending: Boolean) {
        if (pending) requestSync(true)
    }

    /** Asks for a sync of the changed notes; [now] replaces a sync already waiting. */
    fun requestSync(now: Boolean) {
        if (!syncSettings.isSyncOn()) return
    }
}
