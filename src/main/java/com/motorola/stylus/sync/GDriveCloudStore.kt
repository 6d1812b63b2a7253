/*
 * Moves note files between local storage and the hidden app-data folder of the signed-in user's
 * Google Drive, using the Drive client that DriveServices builds from the Koin-held Context. Each
 * operation takes a RemoteFile, sends one Drive request, and reports the outcome by setting the
 * RemoteFile's state instead of throwing: a success state, INVALID_CREDENTIAL for recoverable auth
 * errors, a status derived from the HTTP error, or EXCEPTIONS for anything else. The search
 * methods supply the Drive file ids that download, update and delete need, and uploads store the
 * id Drive assigns. Sign-in state is tied together through the "account_signed_out" preference:
 * handleAuthFailure sets it, and the next getLoggedInId call signs the account out and clears it.
 */
package com.motorola.stylus.sync

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpResponseException
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteFileUtils
import gdrive.DriveServices
import gdrive.GoogleAccountHolder
import logging.BackupLogger
import org.koin.core.context.GlobalContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Collections

/**
 * Google drive storage implementation
 */
class GDriveCloudStore : RemoteDataStore() {
    companion object {
        protected const val TAG = "GDriveCloudStore"
    }

    suspend fun refreshToken() = 1

    override suspend fun init() = super.init()

    override suspend fun downloadFile(remoteFile : RemoteFile) {
        BackupLogger.d(TAG, "downloadFile: " + remoteFile.fileName)
        // The Koin lookup and the service lookup both run before the try, so a failure in either
        // propagates to the caller instead of becoming a SyncStatus.
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            // The local target is the notes directory plus the remote name unchanged, so a remote
            // file "a.txt" is written to <notesDir>/a.txt.
            val file = File(NoteFileUtils.getNotesDir(context), remoteFile.fileName)
            // The content is read into memory first, and the local file is written only after
            // the request has completed, so a failed download leaves the existing file as it was.
            val buffer = ByteArrayOutputStream()
            // remoteFileId must already hold a Drive file id, as filled in by searchFile,
            // searchFileList or an upload. If getDriveService returned null, the !! throws a
            // NullPointerException that the final catch turns into EXCEPTIONS.
            driveService!!.files().get(remoteFile.remoteFileId)
                .executeMediaAndDownloadTo(buffer)
            FileOutputStream(file).use { fileOutputStream ->
                buffer.writeTo(fileOutputStream)
            }
            // Reached only after both the request and the local write succeed; any exception skips
            // this line and leaves one of the failure states instead.
            remoteFile.state = SyncStatus.OK
            BackupLogger.d("DriveStorage", "Downloaded file: $file")
        } catch (e: UserRecoverableAuthIOException) {
            // UserRecoverableAuthIOException is caught first so an auth problem is reported as
            // INVALID_CREDENTIAL rather than as a general failure.
            Log.w("DriveStorage", "Download file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            // GoogleJsonResponseException extends HttpResponseException, so this catch must stay
            // above the plain HTTP one, or it could never be reached. Both hand the exception to
            // DriveServices.getSyncStatus, which picks the state from the response.
            Log.w("DriveStorage", "Download file JsonResp exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Download file http exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: Exception) {
            // The catch-all also covers local I/O errors from opening or writing the target file.
            Log.w("DriveStorage", "Download file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    // upload file to google drive
    override suspend fun uploadFile(remoteFile: RemoteFile) {
        val fileName = remoteFile.fileName
        BackupLogger.d(TAG, "uploadFile: " + fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            val gFile = com.google.api.services.drive.model.File()
            gFile.name = fileName
            // "appDataFolder" is the Drive alias for the app's hidden folder, the same space that
            // the search methods list, so uploaded files are found again there.
            gFile.parents = Collections.singletonList("appDataFolder")
            val toUpload = File(NoteFileUtils.getNotesDir(context), fileName)
            // No MIME type is passed, only the file; the request body is streamed from disk when
            // execute runs.
            val mediaContent = FileContent(null, toUpload)
            BackupLogger.d("DriveStorage", "Create a file for upload: $toUpload")
            // Upload the file on the drive
            val file = driveService!!.files().create(gFile, mediaContent).setFields("id").execute()
            BackupLogger.d("DriveStorage", "File upload success with file ID : " + file.id)
            // Storing the new id is what lets later updateRemoteFile, download or delete calls
            // address this upload.
            remoteFile.remoteFileId = file.id
            // auth failure will result in exception.
            remoteFile.state = SyncStatus.CREATED
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Upload file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Upload file JsonResp exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Upload file http exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Upload file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
            // Only this catch in the class also prints the stack trace.
            ex.printStackTrace()
        }
    }

    /**
     * Same flow and state mapping as the one-argument download, but the caller picks the target
     * directory.
     */
    override suspend fun downloadFile(remoteFile : RemoteFile, filePath: File) {
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            // filePath is a directory, and the file keeps the remote name inside it.
            val file = File(filePath, remoteFile.fileName)
            // Unlike the one-argument overload, the response streams straight into the file.
            // FileOutputStream creates or truncates it before the request is sent, and use closes
            // it on both success and failure.
            FileOutputStream(file).use { fileOutputStream ->
                driveService!!.files().get(remoteFile.remoteFileId)
                    .executeMediaAndDownloadTo(fileOutputStream)
            }
            remoteFile.state = SyncStatus.OK
            BackupLogger.d("DriveStorage", "Downloaded file: $file")
        } catch (e: UserRecoverableAuthIOException) {
            BackupLogger.w("DriveStorage", "Download file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            BackupLogger.w("DriveStorage", "Download file JsonResp exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: HttpResponseException) {
            BackupLogger.w("DriveStorage", "Download file http exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: Exception) {
            BackupLogger.w("DriveStorage", "Download file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    // upload file to google drive
    override suspend fun uploadFile(remoteFile: RemoteFile, filePath: String) {
        // Logs the whole RemoteFile, not only its name.
        BackupLogger.d(TAG, "uploadFile: " + remoteFile)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            val gFile = com.google.api.services.drive.model.File()
            gFile.name = remoteFile.fileName
            // Here filePath is the full path of the local source. The Drive name still comes from
            // remoteFile.fileName, so the local and remote names can differ.
            val toUpload = File(filePath)
            val mediaContent = FileContent(null, toUpload)
            BackupLogger.d("DriveStorage", "Create a file for upload: $toUpload")
            gFile.parents = Collections.singletonList("appDataFolder")
            // Upload the file on the drive
            val file = driveService!!.files().create(gFile, mediaContent).setFields("id").execute()
            BackupLogger.d("DriveStorage", "File upload success with file ID : " + file.id)
            remoteFile.remoteFileId = file.id
            // auth failure will result in exception.
            remoteFile.state = SyncStatus.CREATED
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Upload file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Upload file JsonResp exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Upload file http exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Upload file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    /**
     * The options ask for the same drive.appdata scope the Drive calls use. signOut and
     * revokeAccess each return a Task that is not awaited, so this method returns without knowing
     * whether they succeeded.
     */
    private fun removeAccount() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build()
        val signInClient = GoogleSignIn.getClient(GlobalContext.get().get<Context>(), options)
        signInClient.signOut()
        signInClient.revokeAccess()
        // Clearing the holder stops getLoggedInId from falling back to this account on later
        // calls.
        GoogleAccountHolder.signInAccount.value = null
        BackupLogger.d(TAG, "Account signed out successfully")
    }

    override fun getLoggedInId() : String{
        // Stays empty when the sign-out branch runs or when no source has an email, so callers get
        // "" for "no account".
        var emailId: String = ""
        val syncSettings = GlobalContext.get().get<SyncSettings>()
        // Set to true by handleAuthFailure, so the first call after an auth failure takes the
        // sign-out branch.
        val shouldSignOutAccount = syncSettings.prefs.getBoolean("account_signed_out", false)
        if (shouldSignOutAccount) {
            BackupLogger.d(TAG, "Account has been signed out")
            removeAccount()
            val prefs = GlobalContext.get().get<SyncSettings>().prefs
            // Resetting the flag limits the forced sign-out to one call per auth failure; later
            // calls go back to reading the account.
            prefs.putBoolean("account_signed_out", false)
            prefs.apply()
        } else {
            val signedAccount: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(GlobalContext.get().get<Context>())
            if (signedAccount != null) {
                // The platform's last signed-in account takes priority. Its email may be null or
                // empty, in which case the holder below is tried.
                if (!TextUtils.isEmpty(signedAccount.getEmail())) {
                    emailId = (signedAccount.getEmail())!!
                }
            }
            if (TextUtils.isEmpty(emailId)) {
                // Second source: the account held in GoogleAccountHolder, used only when the first
                // gave no email.
                val account = GoogleAccountHolder.signInAccount.value?.email
                if (!account.isNullOrEmpty()) {
                    BackupLogger.d(TAG, "Set the emailId from view model")
                    emailId = account
                }
            }
        }
        return emailId
    }

    // List the AppData/Drive folder contents
    override suspend fun searchFileList() : List<RemoteFile> {

        BackupLogger.d(TAG, "searchFileList ")
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        // A null token requests the first page. The loop ends when Drive returns no nextPageToken.
        var pageToken: String? = null
        val remoteFileList = mutableListOf<RemoteFile>()
        try {
            do {
                // Lists only the app-data space, asks for just id and name, and leaves out any
                // file whose name contains "note_category.txt".
                val result = driveService!!.files().list()
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name)")
                    .setQ("not name contains 'note_category.txt'")
                    .setPageToken(pageToken)
                    .execute()
                val files = result!!.files
                for (file in files) {
                    BackupLogger.d("DriveStorage", "File name: " + file.name + " File ID: " + file.id)
                    val context = GlobalContext.get().get<Context>()
                    // Drop unsupported file contents if this feature is disabled
                    if (!context.getResources().getBoolean(R.bool.support_v6_p1_features)
                        && (file.name.contains("mntu")
                                || file.name.contains("mntm")
                                || file.name.contains("mntj"))) {
                        // With the R.bool.support_v6_p1_features flag off, names containing
                        // "mntu", "mntm" or "mntj" are skipped, so those files never reach the
                        // caller.
                        continue
                    }
                    // Each listed file is returned with state OK and both its id and name set,
                    // ready for download, update or delete.
                    val currentFile = RemoteFile(file.id, file.name)
                    currentFile.state = (SyncStatus.OK)
                    remoteFileList.add(currentFile)
                }
                // For example, two pages give two requests: the first returns a token, and the
                // second returns null, which ends the loop.
                pageToken = result.nextPageToken
                BackupLogger.d("DriveStorage", "Listing the files on Google drive, pageToken =  $pageToken")
            } while (pageToken != null)
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Search file UserRecoverableAuthIOException, cause: " + e.cause, null)
            // On failure, a placeholder with empty id and name carries the error state. It is
            // appended after any files already gathered from earlier pages, so callers must check
            // each entry's state, not just whether the list is non-empty.
            val remoteFile = RemoteFile("", "")
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
            remoteFileList.add(remoteFile)
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Search file JsonResp exception: " + ex.localizedMessage, null)
            val remoteFile = RemoteFile("", "")
            remoteFile.state = DriveServices.getSyncStatus(ex)
            remoteFileList.add(remoteFile)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Search file http exception: " + ex.localizedMessage, null)
            val remoteFile = RemoteFile("", "")
            remoteFile.state = DriveServices.getSyncStatus(ex)
            remoteFileList.add(remoteFile)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Search file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            val remoteFile = RemoteFile("", "")
            remoteFile.state = SyncStatus.EXCEPTIONS
            remoteFileList.add(remoteFile)
        }
        return remoteFileList
    }

    //Search the  file which matches the name criteria.
    override suspend fun searchFile(remoteFile: RemoteFile) {
        // Fills in remoteFileId when a file with exactly this name exists in app-data, and leaves
        // it untouched otherwise.
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            // Escape backslashes and quotes for the Drive query string
            val queryName = remoteFile.fileName.replace("\\", "\\\\").replace("'", "\\'")
            // Only the first match is used, and the query matches the whole name exactly.
            val result = driveService!!.files().list()
                .setSpaces("appDataFolder")
                .setFields("nextPageToken, files(id, name)")
                .setQ("name = \'" + queryName + "\'")
                .setPageToken(null)
                .execute()
            // Every branch that gets a response sets OK. A match differs from no match only in
            // whether remoteFileId was updated. For example, "a'b" is queried as name = 'a\'b',
            // and with two matches only files[0]'s id is kept.
            if (!result!!.isEmpty()) {
                if (result.files.isNotEmpty()) {
                    BackupLogger.d("DriveStorage", "size: " + result.files.size)
                    val file = result.files[0]
                    BackupLogger.d("DriveStorage", "File name: " + file.name + " File ID: " + file.id)
                    remoteFile.remoteFileId = file.id
                    remoteFile.state = SyncStatus.OK
                } else {
                    //There is no file with the name which need to have existence check
                    remoteFile.state = SyncStatus.OK
                }
            } else {
                // An empty response is treated the same as finding no file.
                remoteFile.state = SyncStatus.OK
            }
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Search file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Search file JsonResp exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Search file http exception: " + ex.getLocalizedMessage(), null)
            remoteFile.state = DriveServices.getSyncStatus(ex);
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Search file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    /**
     * Replaces the content of the existing Drive file remoteFileId with the file at filePath.
     * Unlike uploadFile, no parents are set, so the file stays where it is.
     */
    override suspend fun updateFile(remoteFile: RemoteFile, filePath : String) {
        BackupLogger.d(TAG, "updateFile: " + remoteFile)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            val gFile = com.google.api.services.drive.model.File()
            // The name is sent too, so the remote file is renamed if remoteFile.fileName has
            // changed.
            gFile.name = remoteFile.fileName
            val toUpload = File(filePath)
            val mediaContent = FileContent(null, toUpload)
            BackupLogger.d("DriveStorage", "Create a file for upload: $toUpload")
            // The id must already exist in Drive; an unknown id fails and the state is set from
            // the HTTP error.
            val file = driveService!!.files().update(remoteFile.remoteFileId, gFile, mediaContent).setFields("id").execute()
            BackupLogger.d("DriveStorage", "File update  success with file ID : " + file.id)
            // The id returned by an update is that of the same file, so this line keeps
            // remoteFileId in step with the response.
            remoteFile.remoteFileId = file.id
            // auth failure will result in exception.
            remoteFile.state = SyncStatus.CREATED
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "update file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "update file JsonResp exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "update file http exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "update file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    // Update the file id.
    override suspend fun updateRemoteFile(remoteFile: RemoteFile) {
        // Same update request as updateFile, but the content comes from the notes directory under
        // the remote name, and success is reported as OK rather than CREATED.
        val fileName = remoteFile.fileName
        BackupLogger.d(TAG, "updateRemoteFile: " + fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            val gFile = com.google.api.services.drive.model.File()
            gFile.name = fileName
            // The local source is <notesDir>/<fileName>. If that file is missing, FileContent
            // fails when execute reads it, and the catch-all sets EXCEPTIONS.
            val toUpload = File(NoteFileUtils.getNotesDir(context), fileName)
            val mediaContent = FileContent(null, toUpload)
            BackupLogger.d("DriveStorage", " Updating the file: " + toUpload + " Existing file id: " + remoteFile.remoteFileId)
            //Update the drive with the new file changes
            val file = driveService!!.files().update(remoteFile.remoteFileId, gFile, mediaContent).setFields("id").execute()
            BackupLogger.d("DriveStorage", "File update success for ID : " + file.id)
            remoteFile.remoteFileId = file.id
            // Callers can tell the two update paths apart by state: this one sets OK, while
            // updateFile sets CREATED.
            remoteFile.state = SyncStatus.OK
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Update file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Update file JsonResp exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Update file http exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Update file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    // Delete the remote file from google drive which matches file id
    override suspend fun deleteRemoteFile(remoteFile: RemoteFile) {
        BackupLogger.d(TAG, "deleteRemoteFile: " + remoteFile.fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServices.getDriveService(context)
        try {
            // Deletes by id only, so remoteFileId must come from a search or an upload first. The
            // name is used only in the log.
            driveService!!.files().delete(remoteFile.remoteFileId).execute()
            // DELETED is set only after Drive confirms the delete. A failed delete leaves the file
            // in place and sets an error state.
            remoteFile.state = SyncStatus.DELETED
            BackupLogger.d("DriveStorage", "Deleted file: " + remoteFile.fileName)
        } catch (e: UserRecoverableAuthIOException) {
            Log.w("DriveStorage", "Delete file UserRecoverableAuthIOException, cause: " + e.cause, null)
            remoteFile.state = SyncStatus.INVALID_CREDENTIAL
        } catch (ex: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Delete file JsonResp exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: HttpResponseException) {
            Log.w("DriveStorage", "Delete file http exception: " + ex.localizedMessage, null)
            remoteFile.state = DriveServices.getSyncStatus(ex)
        } catch (ex: Exception) {
            Log.w("DriveStorage", "Delete file exception: " + ex.localizedMessage + " Cause: " + ex.cause, null)
            remoteFile.state = SyncStatus.EXCEPTIONS
        }
    }

    override suspend fun handleAuthFailure(): StepResult {
        // The coroutine is told about the failure first, and the sign-out flag is written after.
        GlobalContext.get().get<AllLoadedCoroutine>().onAuthFailure()

        //We need to set the account sign out/sign in with incorrect credential
        val syncSettings = GlobalContext.get().get<SyncSettings>()
        // This flag makes the next getLoggedInId call sign out, revoke access and return an empty
        // id.
        syncSettings.prefs.putBoolean("account_signed_out", true)
        syncSettings.prefs.apply()
        // Shows the user a notification about the auth problem so they can sign in again.
        SyncNotificationUtils.showAuthNotification(
            GlobalContext.get().get<Context>()
        )
        // Always FAILURE; this method only records and reports the problem and does not retry.
        return StepResult.FAILURE
    }

}
