/*
 * Deletes synced notes as the delete step used by auto sync. The overridden hooks remove the
 * remote file, then remove the local metadata row by file name. When the server reports the file
 * as missing, only the local row is removed. Both deletion paths return SUCCESS.
 */
package com.motorola.stylus.sync

import app.settings.Logger2
import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext

class DeleteSyncHandler(source: SyncSource) : BaseSyncHandler(source) {

    private val TAG = "Bkup-DeleteSyncHandler"

    override suspend fun deleteRemote() {
        driveService.deleteRemoteFile(remoteFile())
    }

    override suspend fun deleteLocalAfterNotFound(): StepResult {
        Logger2.log(TAG, "filenotfound on server - so go ahead and delete local")
        val metaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val newFile = remoteFile()
        metaDataManager.dao.deleteByFileName(newFile.fileName)
        return StepResult.SUCCESS
    }

    override suspend fun deleteByFileName(): StepResult {
        Logger2.log(TAG, "deleting by filename now")
        // The base behaviour runs first, and only then is the local row deleted.
        super.deleteByFileName()
        val metaDataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val newFile = remoteFile()
        metaDataManager.dao.deleteByFileName(newFile.fileName)
        return StepResult.SUCCESS
    }

}
