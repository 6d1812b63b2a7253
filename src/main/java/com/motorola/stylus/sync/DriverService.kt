/*
 * Turns the cloud file store's callback calls into suspend calls. Each call suspends until one
 * store callback resumes it, then writes the outcome into the RemoteFile's state, and for uploads
 * and searches into its remote id. getRootDir fills rootDirId, which searchFile and searchFileList
 * pass as the directory, so they see the found root only after it has run. Failures go through
 * statusOf: 401 and 403 become INVALID_CREDENTIAL, 404 becomes NOT_FOUND, and any other code
 * becomes EXCEPTIONS. The one instance is INTANCE.
 */
package com.motorola.stylus.sync

import android.content.Context
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.lenovo.sdk.fsssdk.api.DeleteCallback
import com.lenovo.sdk.fsssdk.api.DirContentData
import com.lenovo.sdk.fsssdk.api.DirQueryCallback
import com.lenovo.sdk.fsssdk.api.DirQueryData
import com.lenovo.sdk.fsssdk.api.FssImpl
import com.lenovo.sdk.fsssdk.api.GetDirContentCallback
import com.lenovo.sdk.fsssdk.api.IFssApi
import com.lenovo.sdk.fsssdk.api.LoginCallback
import com.lenovo.sdk.fsssdk.api.ProgressCallback
import com.lenovo.sdk.fsssdk.api.ResCallback
import com.lenovo.sdk.fsssdk.bean.LoginResultBean
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import org.koin.java.KoinJavaComponent.getKoin

/**
 * The note files in the cloud file store: one file per note under the partition's root
 * directory, named like the note file. Each call waits for the store's answer and leaves the
 * outcome in the remote file's state.
 */
class DriverService private constructor() {
    private val tag = "Bkup-DriverService"
    /**
     * Null until getRootDir succeeds, and set back to null by a failed getRootDir.
     */
    private var rootDirId: String? = null

    /**
     * Looked up in Koin on every access, and fss is fetched again from it each time.
     */
    private val context: Context
        get() = getKoin().get()

    private val fss: IFssApi
        get() = FssImpl.getInstance(context)

    /** Signs in to the store with a service ticket of the signed-in account. */
    suspend fun doLogin(): Boolean {
        // A null service ticket returns false before the store is contacted at all.
        val st = suspendCancellableCoroutine<String?> { cont ->
            LenovoIDApi.getStDataInfo(context, REALM, { cont.resume(it.st) }, false, null)
        } ?: return false
        // Only the store's login callback decides the result, and an error is logged and gives
        // false.
        return suspendCancellableCoroutine { cont ->
            fss.doLogin(REALM, st, "lpsust", CLIENT_ID, "", object : LoginCallback {
                override fun onSuccess(result: LoginResultBean) = cont.resume(true)

                override fun onError(code: Int, msg: String) {
                    AppLogger.w(tag, "login failed $code $msg")
                    cont.resume(false)
                }
            })
        }
    }

    /**
     * resourceCallback passes a null id on error, so rootDirId is cleared and the call returns
     * false.
     */
    suspend fun getRootDir(): Boolean {
        rootDirId = suspendCancellableCoroutine { cont ->
            fss.getRootDir(resourceCallback { id, _ -> cont.resume(id) })
        }
        return rootDirId != null
    }

    /**
     * uploadFile and updateRemoteFile both send the note's own file. They differ only in the state
     * set on success: CREATED here and OK for updateRemoteFile.
     */
    suspend fun uploadFile(remoteFile: RemoteFile) =
        upload(remoteFile, noteFile(remoteFile).path, SyncStatus.CREATED)

    suspend fun uploadFileMimeTypeFilepath(filePath: String, remoteFile: RemoteFile, store: RemoteDataStore) =
        upload(remoteFile, filePath, SyncStatus.CREATED)

    suspend fun updateFile(filePath: String, remoteFile: RemoteFile, store: RemoteDataStore) =
        upload(remoteFile, filePath, SyncStatus.CREATED)

    suspend fun updateRemoteFile(remoteFile: RemoteFile) =
        upload(remoteFile, noteFile(remoteFile).path, SyncStatus.OK)

    /** Puts the file's content in the store: a new file without a remote id, else the same one. */
    private suspend fun upload(remoteFile: RemoteFile, filePath: String, done: SyncStatus) {
        // An empty id counts as no id, so that file is uploaded as a new one rather than updated.
        val existingId = remoteFile.remoteFileId?.takeIf { it.isNotEmpty() }
        remoteFile.state = suspendCancellableCoroutine { cont ->
            val callback = object : ProgressCallback {
                override fun onSuccess(result: String) {
                    // The id the store returns replaces any id the file already had.
                    remoteFile.remoteFileId = result
                    cont.resume(done)
                }

                override fun onError(code: Int, msg: String) = cont.resume(statusOf(code, msg))
            }
            if (existingId == null) {
                fss.uploadFile(remoteFile.fileName, filePath, callback)
            } else {
                fss.updateFile(existingId, remoteFile.fileName, filePath, callback)
            }
        }
    }

    /** Finds the remote id of a file by its name; the state is OK whether or not it exists. */
    suspend fun searchFile(remoteFile: RemoteFile) {
        remoteFile.state = suspendCancellableCoroutine { cont ->
            fss.doDirQuery(rootDirId, remoteFile.fileName, false, "FILE", object : DirQueryCallback {
                override fun onSuccess(data: DirQueryData) {
                    // Only the first match is used. With no match the old remote id stays as it
                    // was, and the state is still OK.
                    data.entries?.firstOrNull()?.let { remoteFile.remoteFileId = it.resourceId }
                    cont.resume(SyncStatus.OK)
                }

                override fun onError(code: Int, msg: String) = cont.resume(statusOf(code, msg))
            })
        }
    }

    /**
     * Lists the note files (not the category file) page by page into list. A failure ends the
     * list with one nameless entry that carries the failure's state.
     */
    suspend fun searchFileList(list: ArrayList<RemoteFile>): List<RemoteFile> {
        var page = 0
        while (true) {
            // The error callback sets this before resuming, so it is readable once data comes back
            // null.
            var failure: SyncStatus? = null
            val data = suspendCancellableCoroutine<DirContentData?> { cont ->
                fss.getDirContent(rootDirId, page.toString(), PAGE_SIZE.toString(), object : GetDirContentCallback {
                    override fun onSuccess(data: DirContentData) = cont.resume(data)

                    override fun onError(code: Int, msg: String) {
                        failure = statusOf(code, msg)
                        cont.resume(null)
                    }
                })
            }
            if (data == null) {
                // Callers can tell a failure only by this last entry, whose id and name are empty.
                list.add(RemoteFile("", "").also { it.state = failure })
                return list
            }
            val entries = data.entries.orEmpty()
            for (entry in entries) {
                // The category list's file is left out of the note list.
                if (entry.name != "note_category.txt") {
                    list.add(RemoteFile(entry.resourceId, entry.name).also { it.state = SyncStatus.OK })
                }
            }
            // With total_count 250, the check runs after pages 0, 1 and 2 with 100, 200 and 300,
            // so it stops after three requests. An empty page also stops the loop even if
            // total_count claims more.
            page++
            if (entries.isEmpty() || page * PAGE_SIZE >= data.total_count) {
                return list
            }
        }
    }

    suspend fun deleteRemoteFile(remoteFile: RemoteFile) {
        // A successful delete leaves the state DELETED, and the remote id stays set.
        remoteFile.state = suspendCancellableCoroutine { cont ->
            fss.deleteFile(remoteFile.remoteFileId, object : DeleteCallback {
                override fun onSuccess() = cont.resume(SyncStatus.DELETED)

                override fun onError(code: Int, msg: String) = cont.resume(statusOf(code, msg))
            })
        }
    }

    suspend fun downloadFile(remoteFile: RemoteFile) = download(remoteFile, noteFile(remoteFile))

    /**
     * When dir is null, File(null, name) resolves the name alone, relative to the working
     * directory.
     */
    suspend fun downloadFileTo(remoteFile: RemoteFile, dir: File?) =
        download(remoteFile, File(dir, remoteFile.fileName))

    private suspend fun download(remoteFile: RemoteFile, file: File) {
        // Creates the missing target directories, and the result of mkdirs is not checked.
        file.parentFile?.mkdirs()
        remoteFile.state = suspendCancellableCoroutine { cont ->
            fss.downloadFile(file.path, remoteFile.remoteFileId, object : ProgressCallback {
                // A download leaves the remote id unchanged and only sets the state to OK.
                override fun onSuccess(result: String) = cont.resume(SyncStatus.OK)

                override fun onError(code: Int, msg: String) = cont.resume(statusOf(code, msg))
            })
        }
    }

    private fun noteFile(remoteFile: RemoteFile) = File(NoteFileUtils.getNotesDir(context), remoteFile.fileName)

    /**
     * Adapts ResCallback to a lambda of the id and the error code, where the code is 0 on success.
     */
    private fun resourceCallback(done: (String?, Int) -> Unit) = object : ResCallback {
        override fun onSuccess(resourceId: String) = done(resourceId, 0)

        override fun onError(code: Int, msg: String) {
            AppLogger.w(tag, "request failed $code $msg")
            done(null, code)
        }
    }

    /**
     * Every failure is logged here, so the callers above do not log it again.
     */
    private fun statusOf(code: Int, msg: String): SyncStatus {
        AppLogger.w(tag, "request failed $code $msg")
        return when (code) {
            401, 403 -> SyncStatus.INVALID_CREDENTIAL
            404 -> SyncStatus.NOT_FOUND
            else -> SyncStatus.EXCEPTIONS
        }
    }

    companion object {
        /** The realm of the notes app's service tickets and of its store partition login. */
        const val REALM = "com.motorola.stylus"
        private const val CLIENT_ID = "moto_note"
        /**
         * The size of each page request, and also the step in the stop check of searchFileList.
         */
        private const val PAGE_SIZE = 100

        /**
         * The constructor is private, so every caller shares this one instance and its rootDirId.
         */
        @JvmField
        val INTANCE = DriverService()
    }
}
