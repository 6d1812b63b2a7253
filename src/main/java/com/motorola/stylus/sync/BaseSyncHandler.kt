package com.motorola.stylus.sync

import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One sync step over one remote file: [process] looks the file up ([searchFiles]), does the
 * step's work on the cloud store ([runSync]: [syncRemote], [deleteRemote]) and turns the state
 * the store left in the file into the step's result.
 */
abstract class BaseSyncHandler(val source: SyncSource) : KoinComponent {
    protected val accountManager: SyncAccountManager by inject()
    protected val application: Lazy<Application> = inject()

    protected val driveService: RemoteDataStore
        get() = accountManager.driveService

    protected val syncState: SyncSettings
        get() = accountManager.syncSettings

    protected var remoteFile: RemoteFile? = null

    /**
     * Valid only after process() set the file. Before that it throws.
     */
    fun remoteFile(): RemoteFile = remoteFile!!

    suspend fun process(file: RemoteFile): StepResult {
        remoteFile = file
        searchFiles()
        val searched = remoteFile().state
        // A failed lookup (any state but NONE or OK) ends the step without touching the store.
        if (searched != SyncStatus.NONE && searched != SyncStatus.OK) {
            return evaluate(searched)
        }
        return runSync()
    }

    /** Looks the file up in the store first; nothing by default. */
    open suspend fun searchFiles() {}

    open suspend fun runSync(): StepResult {
        // Both run on the same file, and each may overwrite its state, so evaluate sees what the
        // last call left.
        syncRemote()
        deleteRemote()
        return evaluate(remoteFile().state)
    }

    /** Puts the file into the store; nothing by default. */
    open suspend fun syncRemote() {}

    /** Takes the file out of the store; nothing by default. */
    open suspend fun deleteRemote() {}

    private suspend fun evaluate(state: SyncStatus): StepResult = when (state) {
        SyncStatus.NONE, SyncStatus.OK, SyncStatus.CREATED -> onSuccess()
        // By default a deletion counts as success, through deleteByFileName.
        SyncStatus.DELETED -> deleteByFileName()
        SyncStatus.NOT_FOUND -> onFileNotFound()
        SyncStatus.INVALID_CREDENTIAL -> {
            // The settings are marked for re-authentication before the store handles the failure.
            // The store's answer is the step's result.
            syncState.updateState(SyncState.RETRY_AUTH)
            driveService.handleAuthFailure()
        }
        // Any other failure asks for a retry.
        SyncStatus.EXCEPTIONS -> StepResult.RETRY
    }

    /** The step is done: the time of the last sync is kept for the settings page. */
    open suspend fun onSuccess(): StepResult {
        syncState.prefs.putLong("last_sync_time", System.currentTimeMillis())
        syncState.prefs.apply()
        return StepResult.SUCCESS
    }

    /** The store has no such file. */
    open suspend fun onFileNotFound(): StepResult = deleteLocalAfterNotFound()

    /** Gives up the step by default. */
    open suspend fun deleteLocalAfterNotFound(): StepResult = StepResult.FAILURE

    /** The file is gone from the store. */
    open suspend fun deleteByFileName(): StepResult = onSuccess()
}
