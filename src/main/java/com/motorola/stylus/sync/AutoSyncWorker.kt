/*
 * Pushes pending local note changes to the remote store as a WorkManager coroutine job on
 * Dispatchers.IO. A run stops early when retries are used up or the initial sync flag is unset.
 * Otherwise it first pushes a pending category change through UpdateCategoryHandler. It then sorts
 * the pending metadata records into upload, update and delete lists and passes them, in that
 * order, to processChanges. The final StepResult sets SyncSettings.state and the returned
 * WorkManager Result.
 */
package com.motorola.stylus.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.Logger2
import app.notes.data.NoteMetaDataManager
import org.koin.core.context.GlobalContext

/**
 * Dependencies come from Koin's GlobalContext, which throws if Koin has not been started, so Koin
 * must be started before WorkManager runs this worker.
 */
class AutoSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Runs every file through one handler chosen by taskType, in list order, and returns at the
     * first FAILURE or RETRY, leaving the rest unprocessed. Otherwise it returns the last file's
     * status. Example: for three files with results SUCCESS, RETRY and anything, the third is
     * never processed and RETRY is returned.
     */
    private suspend fun processChanges(
        fileList: List<RemoteFile>,
        taskType: SyncTask
    ): StepResult {
        // an empty list is always treated as success
        if (fileList.isEmpty()) return StepResult.SUCCESS

        // The when has no else branch, so each new SyncTask value needs a branch here before the
        // code compiles.
        val operation: BaseSyncHandler = when (taskType) {
            // these are implemented in different handler classes
            SyncTask.TASK_INIT_SYNC -> InitialSyncHandler(SyncSource.AUTO_SYNC)
            SyncTask.TASK_SYNC -> ExistingFileSyncHandler(SyncSource.AUTO_SYNC)
            SyncTask.TASK_UPLOAD -> UploadSyncHandler(SyncSource.AUTO_SYNC)
            SyncTask.TASK_DELETE -> DeleteSyncHandler(SyncSource.AUTO_SYNC)
            SyncTask.TASK_UPDATE -> UpdateSyncHandler(SyncSource.AUTO_SYNC)
            SyncTask.TASK_DOWNLOAD -> RetryingSyncHandler(
                SyncSource.AUTO_SYNC,
                1
            )
            SyncTask.TASK_LOCAL_SYNC -> RetryingSyncHandler(
                SyncSource.AUTO_SYNC,
                0
            )
            SyncTask.TASK_CATEGORY_UPLOAD -> UpdateCategoryHandler(SyncSource.AUTO_SYNC)
        }

        var status = StepResult.SUCCESS
        // map is used only to iterate. The return@processChanges inside the lambda is allowed
        // because map is inline.
        fileList.map {
            status = operation.process(it)
            if (status == StepResult.FAILURE || status == StepResult.RETRY) {
                return@processChanges status
            }
        }

        return status
    }

    /**
     * Every path resets or keeps the state before returning. WorkManager retries only on
     * Result.retry(), never after failure().
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        Logger2.log(TAG, "doWork $runAttemptCount")
        val mgr = GlobalContext.get().get<SyncSettings>()
        try {
            // runAttemptCount is 0 on the first run, so counts 0 to 3 proceed. At count 4, after
            // the fourth retry, the worker gives up with SYNC_STEADY.
            if (runAttemptCount > 3) {
                Logger2.log(TAG, "runAttemptcount exceeded 3 - so returning")
                mgr.state = SyncState.SYNC_STEADY
                return@withContext Result.failure()
            }

            // Before the initial sync has finished, auto sync switches syncing off and returns
            // success, so WorkManager schedules no retry.
            val isFirstSyncComplete = mgr.prefs.getBoolean("initial_sync_complete", false)
            if (!isFirstSyncComplete) {
                val accset = GlobalContext.get().get<SyncAccountManager>()
                accset.setSyncEnabled(false)
                Logger2.log(TAG, "initial sync not complete!")
                return@withContext Result.success()
            }

            val sp = mgr.prefs

            // The category file is handled before any note. A RETRY here ends the whole run before
            // the notes are queried.
            if (sp.getBoolean("category_updated", false)) {
                val catFile = RemoteFile("", "note_category.txt")
                val fid: String? = sp.getString("category_remote_file_id", null)
                if (!fid.isNullOrEmpty()) {
                    catFile.remoteFileId = fid
                }
                val handler =
                    UpdateCategoryHandler(SyncSource.AUTO_SYNC)
                val status = handler.process(catFile)
                // retry only anything else return success
                if (status == StepResult.RETRY) {
                    // An existing RETRY_AUTH state is kept, and any other state becomes
                    // RETRY_BACKOFF. The same rule is applied after the note lists.
                    if (mgr.state != SyncState.RETRY_AUTH) {
                        mgr.state = SyncState.RETRY_BACKOFF
                    }
                    Logger2.log(
                        TAG,
                        "state=" + status + " mgrState=" + mgr.state
                    )
                    return@withContext Result.retry()
                } else {
                    // Any result other than RETRY, FAILURE included, calls markChanged(false). It
                    // then saves catFile's remoteFileId, but only if that id is neither null nor
                    // empty.
                    mgr.markChanged(false)
                    Logger2.log(
                        TAG,
                        "catRemoteFile.remoteFileId= " + catFile.remoteFileId
                    )
                    val fileId = catFile.remoteFileId
                    if (fileId != null) {
                        if (fileId.isNotEmpty()) {
                            mgr.saveCategoryFileId(fileId)
                        }
                    }
                }
            }

            val metadataMgr =
                GlobalContext.get().get<NoteMetaDataManager>()
            val list = metadataMgr.queryPendingSync()

            var status: StepResult
            val uploadList = mutableListOf<RemoteFile>()
            val updateList = mutableListOf<RemoteFile>()
            val deleteList = mutableListOf<RemoteFile>()

            // A record with a null remoteFileId is uploaded. Otherwise deleted == 1 puts it on the
            // delete list, and any other value puts it on the update list.
            list.map {
                Logger2.log(
                    TAG, "it.fileName=" + it.fileName
                            + " remoteFileId=" + it.remoteFileId
                            + " deleted=" + it.deleted
                )
                if (it.remoteFileId == null) {
                    uploadList.add(RemoteFile("", it.fileName))
                    Logger2.log(TAG, "added to upload list" + it.fileName)
                } else {
                    if (1 == it.deleted) {
                        Logger2.log(TAG, "adding to delete list")
                        deleteList.add(
                            RemoteFile(
                                it.remoteFileId!!,
                                it.fileName
                            )
                        )
                    } else {
                        Logger2.log(TAG, "Adding to update list")
                        updateList.add(
                            RemoteFile(
                                it.remoteFileId!!,
                                it.fileName
                            )
                        )
                    }
                }
            }

            // process the upload list
            status = processChanges(fileList = uploadList, taskType = SyncTask.TASK_UPLOAD)
            // Updates run only if every upload succeeded, and deletes only if the updates did too.
            // For example, a RETRY during uploads skips both lists, and the run is retried.
            if ((status == StepResult.SUCCESS) && (updateList.isNotEmpty())
            ) {
                status = processChanges(fileList = updateList, taskType = SyncTask.TASK_UPDATE)
            }
            if ((status == StepResult.SUCCESS) && (deleteList.isNotEmpty())
            ) {
                status = processChanges(fileList = deleteList, taskType = SyncTask.TASK_DELETE)
            }

            // set the state
            if (status == StepResult.SUCCESS) {
                mgr.state = SyncState.SYNC_STEADY
                Logger2.log(TAG, "auto sync complete!")
            } else if (status == StepResult.RETRY) {
                if (mgr.state != SyncState.RETRY_AUTH) {
                    mgr.state = SyncState.RETRY_BACKOFF
                }
                return@withContext Result.retry()
            }

        } catch (rce: Exception) {
            val tf = isStopped
            Logger2.log(
                TAG,
                "exception in autosyncworker $tf() " + rce.localizedMessage
            )
            mgr.state = SyncState.SYNC_STEADY
            return@withContext Result.failure()
        }

        return@withContext Result.success()
    }

    companion object {
        private const val TAG = "Bkup-AutoSyncWorker"
    }
}
