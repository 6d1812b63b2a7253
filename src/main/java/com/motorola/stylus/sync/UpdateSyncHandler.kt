/*
 * Pushes changes for one sync record to its existing remote file. On success it marks the record
 * synced under its current remote id. If the remote file is not found, the record's sync data is
 * removed and a retry is requested.
 */
package com.motorola.stylus.sync

import logging.BackupLogger
import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext

class UpdateSyncHandler(source: SyncSource) : BaseSyncHandler(source) {
    private val tag: String = "Bkup-UpdateSyncHandler"

    override suspend fun syncRemote() {
        accountManager.driveService.updateRemoteFile(remoteFile())
    }

    /**
     * A record with no id has nothing to invalidate, so a missing file counts as success here.
     */
    override suspend fun onFileNotFound(): StepResult {
        val fileId = remoteFile().remoteFileId;
        if (fileId.isNullOrEmpty()) {
            return StepResult.SUCCESS;
        }
        // Invalidate sync for this record
        BackupLogger.log(tag, "handleFileNotFound so invalidate sync for this record")
        GlobalContext.get().get<NoteMetaDataManager>().deleteSync(remoteFile())
        return StepResult.RETRY
    }

    override suspend fun onSuccess(): StepResult {
        super.onSuccess()
        BackupLogger.log(tag, "update succss marking as sycned")
        GlobalContext.get().get<NoteMetaDataManager>()
            .markSynced(remoteFile(), remoteFile().remoteFileId)
        return StepResult.SUCCESS
    }
}
