package com.motorola.stylus.sync

import java.io.File

/**
 * A cloud store of note files (RemoteDataStore.java is its decompiled Java rendering). Each call
 * leaves its outcome in the remote file's state.
 */
abstract class RemoteDataStore {
    /** 1 when the store is ready to use, 0 when it is not. */
    open suspend fun init(): Int = INIT_SUCCESS

    /**
     * By default a store counts as signed in; a store that needs a sign-in overrides this.
     */
    open suspend fun isLoggedIn(): Boolean = true

    /**
     * After a rejected credential, its result becomes the sync step's result.
     */
    abstract suspend fun handleAuthFailure(): StepResult

    abstract fun getLoggedInId(): String

    abstract suspend fun uploadFile(remoteFile: RemoteFile?)

    abstract suspend fun uploadFile(remoteFile: RemoteFile?, filePath: String?)

    abstract suspend fun updateFile(remoteFile: RemoteFile?, filePath: String)

    abstract suspend fun updateRemoteFile(remoteFile: RemoteFile?)

    abstract suspend fun downloadFile(remoteFile: RemoteFile?)

    abstract suspend fun downloadFile(remoteFile: RemoteFile?, filePath: File?)

    abstract suspend fun searchFile(remoteFile: RemoteFile?)

    abstract suspend fun searchFileList(): List<RemoteFile>

    abstract suspend fun deleteRemoteFile(remoteFile: RemoteFile?)

    companion object {
        const val INIT_FAIL = 0
        const val INIT_SUCCESS = 1
    }
}
