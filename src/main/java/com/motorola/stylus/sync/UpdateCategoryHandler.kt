/*
 * Mirrors the category list from getCategories(false) to a remote drive file as one JSON array. If
 * the list is empty, it deletes the remote file, but only when that file already has an id.
 * Otherwise it writes the array to a temporary cache file and updates or uploads it based on
 * whether a remote id exists, then removes the temporary file. onSuccess then reads the remote
 * file's state and clears the saved category file id after a deletion.
 */
package com.motorola.stylus.sync

import logging.BackupLogger
import app.metadata.NoteMetaDataRepository
import java.io.File
import java.io.FileWriter
import java.io.IOException
import org.json.JSONArray
import org.koin.core.context.GlobalContext

class UpdateCategoryHandler(source: SyncSource) : BaseSyncHandler(source) {
    private val tag: String = "Bkup-UpdateCategoryHandler"

    override suspend fun syncRemote() {
        // The by-inject delegate resolves the repository from Koin's global context lazily, on
        // first access at the next line.
        val metaContainer by GlobalContext.get().inject<NoteMetaDataRepository>()
        val categoryDao = metaContainer.categoryDao
        val categoryList = categoryDao.getCategories(false)
        val categoryArray = JSONArray()
        try {
            // An empty list writes no file, so a remote copy with an id is deleted instead of
            // being overwritten with an empty array.
            if (categoryList.isEmpty()) {
                BackupLogger.log(tag, "categoryList empty")
                // delete remote file
                if (!remoteFile().remoteFileId.isNullOrEmpty()) {
                    BackupLogger.log(tag, "delete remote file " + remoteFile().remoteFileId)
                    accountManager.driveService.deleteRemoteFile(remoteFile())
                }
                return
            }
            for (category in categoryList) {
                val categoryContent = category.toJson()
                categoryArray.put(categoryContent)
            }
            BackupLogger.log(tag, "categoryList not empty, upload : $categoryArray")
            // The temporary file takes the remote file's name inside the cache directory and is
            // rewritten on every run.
            val file = File(application.value.cacheDir, remoteFile().fileName)
            val writer = FileWriter(file.absoluteFile)
            writer.write(categoryArray.toString())
            writer.close()
            val remoteId = remoteFile().remoteFileId
            val path = file.absoluteFile.path
            // An existing remote id means the file is replaced in place; without one a new remote
            // file is created.
            if (!remoteId.isNullOrEmpty()) {
                accountManager.driveService.updateFile(remoteFile(), path)
            } else {
                accountManager.driveService.uploadFile(remoteFile(), path)
            }
            try {
                file.delete()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            return
        }
    }

    override suspend fun onSuccess(): StepResult {
        super.onSuccess()
        val remoteId = remoteFile().remoteFileId
        // Without a remote id there is no state to report, so success is returned without changing
        // the stored id.
        if (remoteId.isNullOrEmpty()) {
            return StepResult.SUCCESS
        }
        if (remoteFile().state == SyncStatus.DELETED) {
            // Clearing the saved id after a deletion stops the stored value from pointing at a
            // file that is gone.
            syncState.saveCategoryFileId("")
            BackupLogger.log(tag, "category file deleted")
        } else if (remoteFile().state == SyncStatus.CREATED) {
            BackupLogger.log(tag, "category file uploaded")
        } else if (remoteFile().state == SyncStatus.OK) {
            BackupLogger.log(tag, "category file updated")
        }
        return StepResult.SUCCESS
    }

}
