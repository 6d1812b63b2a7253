/*
 * Runs the initial sync worker's job. It records the work id and an ongoing flag in prefs, then
 * stops early after too many attempts, when the drive account is logged out, when sync is off, or
 * when initial sync is already done. Otherwise it runs in the foreground, syncs the category title
 * file once through a download handler and then an update handler, and then runs an
 * InitialSyncHandler. A RETRY from either stage becomes a WorkManager retry, and every exit hands
 * its result to onWorkFinished.
 */
package com.motorola.stylus.sync

import androidx.work.ListenableWorker
import org.koin.core.context.GlobalContext
import util.Logger

private const val TAG = "Bkup-InitialSyncWorker"

/**
 * this is the doWork() body extracted out of the class
 */
internal suspend fun InitialSyncWorker.doWorkBody(): ListenableWorker.Result {
    // This is the shared exit for RETRY results. It keeps a RETRY_AUTH state that is already set,
    // so that state is not masked by RETRY_BACKOFF, and returns Result.retry so WorkManager
    // schedules another attempt.
    fun retryStop(): ListenableWorker.Result {
        // check if state has already been set to RETRY_AUTH, don't override that state.
        if (syncState.currentState() != SyncState.RETRY_AUTH) {
            syncState.updateState(SyncState.RETRY_BACKOFF)
        }
        Logger.d(TAG, "state=${StepResult.RETRY} mgrState=${syncState.currentState()}")
        return ListenableWorker.Result.retry().also { onWorkFinished(it) }
    }

    Logger.d(TAG, "doWork $runAttemptCount")

    try {
        // The work id and ongoing flag are written before any check, so they are stored even on
        // runs that exit early.
        syncState.prefs.putString("initial_sync_workid", id.toString())
        syncState.prefs.apply()
        syncState.prefs.putBoolean("initial_sync_ongoing", true)
        syncState.prefs.apply()

        // give up once the worker has run too many attempts
        if (runAttemptCount > 3) {
            // WorkManager counts attempts from 0, so the fifth run (count 4) resets state to INIT
            // and fails without retrying.
            syncState.updateState(SyncState.INIT)
            Logger.d(TAG, "runAttemptcount exceeded 3 - so returning")
            return ListenableWorker.Result.failure().also { onWorkFinished(it) }
        }

        //skip if user not logged in
        val authHelper = GlobalContext.get().get<SyncAccountManager>()
        authHelper.driveService.init()
        if (!authHelper.driveService.isLoggedIn()) {
            return ListenableWorker.Result.failure().also { onWorkFinished(it) }
        }

        // skip if user not opted in for sync
        if (!authHelper.syncSettings.isSyncOn()) {
            return ListenableWorker.Result.failure().also { onWorkFinished(it) }
        }

        // skip if initial sync already completed
        if (syncState.prefs.getBoolean("initial_sync_complete", false)) {
            return ListenableWorker.Result.success().also { onWorkFinished(it) }
        }

        // setup foreground service
        setForeground(buildForegroundInfo())

        // start with category title file
        if (!syncState.prefs.getBoolean("category_sync_completed", false)) {
            // running category title sync first
            val catRemoteFile = RemoteFile("", "note_category.txt")
            var stepResult: StepResult
            var downloadCategoriesHandler: BaseSyncHandler = RetryingSyncHandler(SyncSource.INIT_SYNC,
                    1)
            stepResult = downloadCategoriesHandler.process(catRemoteFile)
            // Only RETRY stops here; any other result goes on to the update handler and then marks
            // category sync as completed.
            if (stepResult == StepResult.RETRY) {
                return retryStop()
            }
            val updateCategoriesHandler: BaseSyncHandler = UpdateCategoryHandler(SyncSource.INIT_SYNC)
            stepResult = updateCategoriesHandler.process(catRemoteFile)
            if (stepResult == StepResult.RETRY) {
                return retryStop()
            }
            syncState.prefs.putBoolean("category_sync_completed", true)
            syncState.prefs.apply()

            Logger.d(TAG, "catRemoteFile.remoteFileId= ${catRemoteFile.remoteFileId}")
            // The id is read from the same catRemoteFile passed to both handlers and is saved only
            // when non-empty.
            if (!catRemoteFile.remoteFileId.isNullOrEmpty()) {
                syncState.saveCategoryFileId(catRemoteFile.remoteFileId!!)
            }
        }

        var isSync: BaseSyncHandler
        //start the initial sync
        isSync = InitialSyncHandler(SyncSource.INIT_SYNC)
        Logger.d(TAG, "starting searchsync")
        val stepResult = isSync.process(RemoteFile("",""))
        // A FAILURE falls to the empty branch, so the worker still returns success but leaves
        // initial_sync_complete unset for a later run.
        when (stepResult) {
            StepResult.SUCCESS -> {
                syncState.updateState(SyncState.SYNC_STEADY)
                syncState.prefs.putBoolean("initial_sync_complete", true)
                syncState.prefs.apply()
                Logger.d(TAG, "first sync complete!")
            }
            StepResult.RETRY   -> {
                return retryStop()
            }
            else               -> {}
        }
        return ListenableWorker.Result.success().also { onWorkFinished(it) }
    } catch (e:Exception) {
        Logger.d(TAG,"exception in initsyncworker ${isStopped}() ${e.localizedMessage}")
        // Any exception ends the work as a failure rather than a retry.
        return ListenableWorker.Result.failure().also { onWorkFinished(it) }
    }
}
