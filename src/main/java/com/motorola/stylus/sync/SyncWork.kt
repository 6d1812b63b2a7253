package com.motorola.stylus.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

/**
 * Enqueues the sync for [SyncAccountManager.requestSync]: the first one as the full backup and
 * restore (InitialSyncWorker), the later ones as the auto sync of the changed notes
 * (AutoSyncWorker). Both wait for a network, an unmetered one unless the settings allow mobile
 * data; [replace] replaces an auto sync that waits, and a request while one runs follows it.
 */
internal fun enqueueSync(context: Context, syncSettings: SyncSettings, replace: Boolean) {
    // Without the key, mobile data is off and only an unmetered network runs the sync.
    val network = if (syncSettings.prefs.getBoolean("allow_sync_mobile_data", false)) {
        NetworkType.CONNECTED
    } else {
        NetworkType.UNMETERED
    }
    val constraints = Constraints.Builder().setRequiredNetworkType(network).build()
    val workManager = WorkManager.getInstance(context)
    // Until the first full sync is marked complete, every request goes to the initial sync. KEEP
    // means repeated requests, with or without replace, never restart it or queue a second one.
    if (!syncSettings.prefs.getBoolean("initial_sync_complete", false)) {
        val request = OneTimeWorkRequest.Builder(InitialSyncWorker::class.java)
            .setConstraints(constraints)
            .build()
        workManager.enqueueUniqueWork(SyncAccountManager.INITIAL_SYNC_WORK, ExistingWorkPolicy.KEEP, request)
    } else {
        val request = OneTimeWorkRequest.Builder(AutoSyncWorker::class.java)
            .setConstraints(constraints)
            .build()
        // REPLACE cancels the unfinished auto sync, running or waiting, before this one is queued.
        val policy = if (replace) {
            ExistingWorkPolicy.REPLACE
        } else {
            // A change made while the sync runs (and none waits) gets a sync after it: the running
            // one may have read the changed notes before the change.
            val unfinished = workManager.getWorkInfosForUniqueWork(SyncAccountManager.AUTO_SYNC_WORK).get()
                .filter { !it.state.isFinished }
            // all is true for an empty list, so the isNotEmpty check stops an append when no sync
            // exists. A sync that waits keeps KEEP, because it has not read the notes yet.
            if (unfinished.isNotEmpty() && unfinished.all { it.state == WorkInfo.State.RUNNING }) {
                // The new request starts after the running one. If that one ends failed or
                // cancelled, a fresh chain starts and the new request does not fail with it.
                ExistingWorkPolicy.APPEND_OR_REPLACE
            } else {
                ExistingWorkPolicy.KEEP
            }
        }
        workManager.enqueueUniqueWork(SyncAccountManager.AUTO_SYNC_WORK, policy, request)
    }
}
