package com.motorola.stylus.sync

import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext
import util.Logger
import com.motorola.stylus.sync.InitialSyncTask as SyncTask

/**
 * InitialSyncHandler searches the remote files, downloads the ones missing on the device,
 * updates the ones already present and then uploads the local notes pending sync
 */
class InitialSyncHandler constructor(syncSource:SyncSource) : BaseSyncHandler(syncSource) {
    private val tag = "Bkup-InitialSyncHandler"

    /**
     * Filled in runSync and drained in order by processTasks; the lists are never cleared, so a
     * handler instance is meant for a single sync pass.
     */
    private val downloadList = ArrayList<RemoteFile>()
    private val uploadList = ArrayList<RemoteFile>()
    private val updateList = ArrayList<RemoteFile>()
    /**
     * Assigned only in searchFiles; runSync reads it, so searchFiles must have run first or the
     * lateinit access throws.
     */
    private lateinit var searchList:List<RemoteFile>

    override suspend fun searchFiles(){
        Logger.d(tag, "doSync")

        //search all files
        searchList = driveService.searchFileList()
        Logger.d(tag, "search returned list size ${searchList.size}")
       if (searchList.isNotEmpty()) {
           //a non-empty list means we have files to download
            remoteFile = searchList[0]
        } else {
            remoteFile().state = SyncStatus.OK
        }
    }

    /**
     * Process search, download, update,and upload separately.
     * Each step must be completed before moving to another.
     * We operate on the full list of files and take action individually for each file
     */
    override suspend fun runSync(): StepResult {
        var stepResult:StepResult

        //implement two-pass download sync
        // 1. first pass downloads only files not currently present on phone
        // 2. second pass updates only files which are present in phone

        // If we have no local files we download everything
        val noteMetadataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val localNoteMetadataCount =
                noteMetadataManager.dao.noteDao.countNumberOfNoteMetadataInTable()
        // With no local metadata every match would miss, so the per-file lookups are skipped and
        // the whole search list goes to download.
        if (localNoteMetadataCount > 0) {
            for (remoteFile in searchList) {
                Logger.d(tag, "it.filename= ${remoteFile.fileName}")
                val notesList =
                    noteMetadataManager.dao.noteDao.findByFileName(remoteFile.fileName)
                // A null result means no local note has this file name; any non-null result, even
                // an empty list, counts as present and goes to the update list.
                if (notesList != null) {
                    // file is present so replacing it
                    Logger.d(tag, "file is present - so adding to update list")
                    updateList.add(remoteFile)
                } else {
                    // file is not present so download it
                    Logger.d(tag, "file not present - adding to downloadlist")
                    downloadList.add(remoteFile)
                }
            }
        } else {
            Logger.d(tag, "no local files - just download all!!")
            downloadList.addAll(searchList)
        }

        // Processes downloads before updates.
        stepResult = processTasks(downloadList, SyncTask.TASK_DOWNLOAD)
        Logger.d(tag, "download result=${stepResult.name}")
        if (stepResult != StepResult.SUCCESS) {
            return stepResult
        }
        // Updates reuse the download task, so a remote file overwrites the local copy; running
        // them after the new downloads keeps each step finished before the next begins.
        stepResult = processTasks(updateList, SyncTask.TASK_DOWNLOAD)
        Logger.d(tag, "update result=${stepResult.name}")
        if (stepResult != StepResult.SUCCESS) {
            Logger.d(tag, "upload result=${stepResult.name}")
            return stepResult
        }

        // upload step
        queueLocalUploads()
        // Runs only after both download passes succeeded, so local pending notes are sent after
        // the remote state has been pulled.
        stepResult = processTasks(uploadList, SyncTask.TASK_UPLOAD)
        Logger.d(tag, "upload result=${stepResult.name}")
        return stepResult
    }

    private suspend fun processTasks(list: ArrayList<RemoteFile>, syncTask: SyncTask): StepResult {
        var lastResult = StepResult.SUCCESS

        // An empty list returns SUCCESS without building a handler and without moving the sync
        // state.
        if (list.isEmpty()) {
            return lastResult
        }

        val handler: BaseSyncHandler

        when (syncTask) {
            SyncTask.TASK_SEARCH -> {
                handler = InitialSyncHandler(SyncSource.INIT_SYNC)
            }

            SyncTask.TASK_DOWNLOAD -> {
                handler = RetryingSyncHandler(SyncSource.INIT_SYNC, 1)
            }

            SyncTask.TASK_UPLOAD -> {
                handler = UploadSyncHandler(SyncSource.INIT_SYNC)
            }

            SyncTask.TASK_DELETE_REMOTE -> {
                handler = DeleteSyncHandler(SyncSource.INIT_SYNC)
            }

            SyncTask.TASK_UPDATE_UUID -> {
                handler = UpdateSyncHandler(SyncSource.INIT_SYNC)
            }
            SyncTask.TASK_DOWNLOAD_CATEGORY_TITLES -> handler = RetryingSyncHandler(SyncSource.INIT_SYNC,
                1)

            SyncTask.TASK_UPLOAD_CATEGORY_TITLES -> handler =
                RetryingSyncHandler(SyncSource.INIT_SYNC,
                    0)

            SyncTask.TASK_UPDATE_CATEGORY_TITLES -> {
                handler = UpdateCategoryHandler(SyncSource.INIT_SYNC)
            }
        }

        // Stops at the first FAILURE or RETRY, leaving the rest of the list unprocessed; any other
        // result carries on.
        for (file in list) {
            lastResult = handler.process(file)
            if (lastResult == StepResult.FAILURE || lastResult == StepResult.RETRY) {
                return lastResult
            }
        }

        // The completion state is set only when every file in a non-empty list passed; the update
        // pass sets RESTORE_DOWNLOAD_COMPLETE a second time.
        when (syncTask) {
            SyncTask.TASK_DOWNLOAD -> {
                syncState.updateState(SyncState.RESTORE_DOWNLOAD_COMPLETE)
            }

            SyncTask.TASK_UPLOAD -> {
                syncState.updateState(SyncState.RESTORE_UPLOAD_COMPLETE)
            }

            else -> {}
        }

        return lastResult
    }

    // queue local notes pending sync for upload
    private suspend fun queueLocalUploads() {
        val noteMetadataManager = GlobalContext.get().get<NoteMetaDataManager>()
        val noteMeta = noteMetadataManager.queryPendingSync()
        for (n in noteMeta) {
            // The remote id is left empty because these files are being sent, not yet known
            // remotely; only the file name identifies them.
            uploadList.add(RemoteFile("", n.fileName))
            Logger.d(tag, "added to upload list" + n.fileName)
        }
    }
}
