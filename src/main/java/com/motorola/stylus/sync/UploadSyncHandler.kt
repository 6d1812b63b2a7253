/*
 * Uploads one sync record's file through the drive service and, on success, marks the record
 * synced with the remote file's id before reporting success.
 */
package com.motorola.stylus.sync

import logging.BackupLogger
import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext

class UploadSyncHandler(source: SyncSource) : BaseSyncHandler(source) {
    private val tag: String = "Bkup-UploadSyncHandler"

    override suspend fun syncRemote() {
        accountManager.driveService.uploadFile(remoteFile())
    }

    override suspend fun onSuccess(): StepResult {
        super.onSuccess()
        // Update synced
        BackupLogger.log(tag, "handle success updating as synced " + remoteFile().fileName + "  " + remoteFile().remoteFileId)
        GlobalContext.get().get<NoteMetaDataManager>().markSynced(remoteFile(), remoteFile().remoteFileId)
        return StepResult.SUCCESS
    }
}
