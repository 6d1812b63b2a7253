package com.motorola.stylus.sync

import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext

/**
 * Syncs a note that may already be in the store: found by its name, its remote copy is
 * replaced; not found, it is uploaded.
 */
class ExistingFileSyncHandler(source: SyncSource) : BaseSyncHandler(source) {
    override suspend fun searchFiles() {
        driveService.searchFile(remoteFile())
    }

    override suspend fun syncRemote() {
        // The id comes from searchFiles. When nothing was found, the note is uploaded as new.
        if (remoteFile().remoteFileId.isNullOrEmpty()) {
            driveService.uploadFile(remoteFile())
        } else {
            driveService.updateRemoteFile(remoteFile())
        }
    }

    override suspend fun onSuccess(): StepResult {
        // The sync time is saved first; then the note's metadata records its remote id.
        super.onSuccess()
        GlobalContext.get().get<NoteMetaDataManager>().markSynced(remoteFile(), remoteFile().remoteFileId)
        return StepResult.SUCCESS
    }
}
