package com.motorola.stylus.sync

import app.notes.data.NoteMetaDataManager
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import org.koin.core.context.GlobalContext
import util.Logger

/**
 * Moves one file between the store and the device, found by its name when it has no remote id
 * yet: with direction 1 it downloads the file (a note goes into the notes and the note
 * database, the category list into the cache), with 0 it uploads the local note.
 */
class RetryingSyncHandler(source: SyncSource, private val direction: Int) : BaseSyncHandler(source) {
    private val tag = "Bkup-RetryingSyncHandler"

    override suspend fun searchFiles() {
        // A known remote id skips the lookup, so a retry does not search again.
        if (remoteFile().remoteFileId.isNullOrEmpty()) {
            driveService.searchFile(remoteFile())
        }
    }

    override suspend fun syncRemote() {
        val file = remoteFile()
        if (direction == 0) {
            driveService.uploadFile(file)
        } else if (!file.remoteFileId.isNullOrEmpty()) {
            if (file.fileName == CATEGORY_FILE) {
                // The category list goes to the cache directory, not among the notes.
                driveService.downloadFile(file, application.value.cacheDir)
            } else {
                driveService.downloadFile(file)
            }
        }
    }

    override suspend fun onSuccess(): StepResult {
        super.onSuccess()
        val file = remoteFile()
        val remoteId = file.remoteFileId
        Logger.d(tag, "done ${file.fileName} $remoteId")
        // With no remote id there is nothing to record.
        if (remoteId.isNullOrEmpty()) {
            return StepResult.SUCCESS
        }
        // This is checked before direction, so the category file's id is saved in either
        // direction.
        if (file.fileName == CATEGORY_FILE) {
            syncState.saveCategoryFileId(remoteId)
        } else if (direction == 1) {
            val path = File(NoteFileUtils.getNotesDir(application.value), file.fileName).path
            GlobalContext.get().get<NoteMetaDataManager>().insertNote(path, remoteId)
        } else {
            GlobalContext.get().get<NoteMetaDataManager>().markSynced(file, remoteId)
        }
        return StepResult.SUCCESS
    }

    companion object {
        const val CATEGORY_FILE = "note_category.txt"
    }
}
