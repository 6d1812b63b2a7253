package com.motorola.stylus.sync

import android.content.Context
import androidx.work.WorkManager
import org.koin.java.KoinJavaComponent.getKoin
import scheduling.JobUtils

/**
 * Starts and stops cloud sync of the notes for the signed-in account. A note saved or deleted
 * asks for a sync ([requestSync]); sync runs only while it is on ([SyncSettings.isSyncOn]): the
 * first one as the full backup and restore (InitialSyncWorker), the later ones as the auto sync
 * of the changed notes (AutoSyncWorker). Both wait for a network, an unmetered one unless the
 * settings allow mobile data.
 */
class SyncAccountManager(private val context: Context, val syncSettings: SyncSettings) : v {

    /** The cloud store the notes are synced with. */
    val driveService: RemoteDataStore by lazy { getKoin().get<RemoteDataStore>() }

    /** Switches sync on or off; a sync starts when it is switched on. */
    fun setSyncEnabled(enabled: Boolean) {
        // "sync_on" is written before requestSync runs, because requestSync checks isSyncOn and
        // drops the request while sync is off.
        syncSettings.prefs.putBoolean("sync_on", enabled)
        // apply updates the in-memory preferences at once, so the requestSync below already sees
        // sync on.
        syncSettings.prefs.apply()
        if (enabled) {
            requestSync(true)
        } else {
            // Both names are cancelled because either kind may be waiting or running;
            // cancelUniqueWork stops a running one too.
            WorkManager.getInstance(context).cancelUniqueWork(INITIAL_SYNC_WORK)
            WorkManager.getInstance(context).cancelUniqueWork(AUTO_SYNC_WORK)
        }
    }

    /**
     * The user accepted the consent, so the cloud store may be reached: the check that matches
     * sync to the sign-in state is scheduled, and a sync asked for.
     */
    override fun onCtaAccepted(replace: Boolean) {
        JobUtils.scheduleSyncAndOptimizationJob(context)
        requestSync(replace)
    }

    /**
     * A changed sync setting or sign-in asks for a sync; [replace] drops a sync that waits with
     * the old settings.
     */
    fun setSyncPending(replace: Boolean) {
        requestSync(replace)
    }

    /**
     * Asks for a sync of the changed notes; [replace] replaces a sync already waiting.
     */
    fun requestSync(replace: Boolean) {
        // While sync is off the request is dropped, not kept; switching sync on asks for a fresh
        // one with replace.
        if (!syncSettings.isSyncOn()) return
        enqueueSync(context, syncSettings, replace)
    }

    companion object {
        /**
         * These names tie enqueue and cancel together; WorkManager keeps queued work, so a renamed
         * one leaves work queued under the old name.
         */
        const val INITIAL_SYNC_WORK = "MotoNoteInitialSync"
        const val AUTO_SYNC_WORK = "MotoNoteAutoSync"
    }
}
