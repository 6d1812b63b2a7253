/*
 * Keeps cloud backup working on top of a remote drive service. init makes sure the sync job is
 * pending, then runs refreshToken, and on success copies the login state into the "sync_on"
 * setting and may request a sync. refreshToken is the shared gate for init and handleAuthFailure:
 * it returns 1 only when the preference check, SDK setup and the three login steps all pass, and 0
 * otherwise. Each file operation passes its reference to DriverService.INTANCE inside
 * coroutineScope, so the caller suspends until the service call returns.
 */
package com.motorola.stylus.sync

import android.app.job.JobScheduler
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.lenovo.sdk.fsssdk.api.FssImpl
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.coroutineScope
import logging.AppLogger
import org.koin.java.KoinJavaComponent.getKoin
import app.settings2.SettingsPrefs
import scheduling.JobUtils

class LeCloudStore : CloudStoreBase() {

    private val TAG = "Bkup-LeCloudStore"

    /**
     * Returns refreshToken's status, 1 on success and 0 on failure; the job check runs first, so
     * the job is scheduled even when login setup fails.
     */
    override suspend fun init(): Int {
        AppLogger.d(TAG, "START INIT")
        val context = getKoin().get<Context>()
        val scheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE)
                    as JobScheduler

        // Schedule the sync state job unless it is already pending
        var scheduled = false
        // Any pending job with id 1001 stops the search and skips JobUtils, so repeated init calls
        // do not schedule again while that job is pending.
        for (job in scheduler.allPendingJobs) {
            if (job.id == 1001) {
                AppLogger.i("SyncStateService", "Job already schedule or running")
                scheduled = true
                break
            }
        }

        if (!scheduled) {
            JobUtils.scheduleSyncAndOptimizationJob(getKoin().get<Context>())
        }

        val initStatus = refreshToken()

        // The sync setting is rewritten only on status 1; on 0, "sync_on" keeps whatever value it
        // already had.
        if (initStatus == 1) {
            // Only a login state of exactly 1 turns auto sync on; any other value writes false.
            val autoSync = LoginChecker.getLoginState(getKoin().get<Context>()) == 1

            AppLogger.d(TAG, "autoSync $autoSync")

            val edit = getKoin().get<SyncSettings>().prefs
            edit.putBoolean("sync_on", autoSync);
            edit.apply();

            if (autoSync) {
                getKoin().get<SyncAccountManager>().requestSync(false)
            }
        }
        AppLogger.d(TAG, "END INIT")
        return initStatus
    }

    /**
     * Reads the flag from the first column of the first row; a null cursor, an empty result
     * (getString then throws and is caught) or any value other than 1 all yield false, and the
     * cursor is closed in every case.
     */
    override suspend fun isLoggedIn(): Boolean {
        val context = getKoin().get<Context>()
        var login = -1
        var cursor: Cursor? = null

        try {
            val uri =
                Uri.parse("content://com.lenovo.leos.cloud.sync.option/is_user_login")
            cursor = context.getContentResolver().query(uri, null, null, null, null)

            if (cursor != null) {
                cursor.moveToFirst()

                login =
                    Integer.parseInt(cursor.getString(0)) // Login -1:没有登录,1：登录 --
                AppLogger.d("LeCloudService", "isLoggedIn result $login")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.w("LeCloudService", "exception isLoggedIn =$e")
        } finally {
            cursor?.close()
        }
        return login == 1
    }

    /**
     * Returns RETRY whatever the refresh result; SyncSettings are reset only when the refresh
     * returned a nonzero status.
     */
    override suspend fun handleAuthFailure(): AuthResult {
        val tokenRefresh: Int = refreshToken()
        if (tokenRefresh == 0) {
            AppLogger.d(TAG, "handleAuthFailure refresh token failed")
        } else {
            AppLogger.d(TAG, "handleAuthFailure refrsh token success")
            getKoin().get<SyncSettings>().reset()
        }
        return AuthResult.RETRY
    }

    /**
     * Steps run in this order and stop at the first failure with 0. For example, if getRootDir
     * returns false, the result is 0 even though doLogin has already run.
     */
    suspend fun refreshToken(): Int {
        if (
            !SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)) {
            AppLogger.d(TAG, "refreshToken cta not agreed - fail")
            return 0
        }

        LenovoIDApi.init(getKoin().get<Context>(), null, null)

        LenovoIDApi.setLogoutFinishListener { }

        val context = getKoin().get<Context>()
        AppLogger.d("LeCloudService", "initSdk start")
        FssImpl.getInstance(context).init("moto_note_partition")
        AppLogger.d("LeCloudService", "initSdk end")

        if (!getToken()) {
            AppLogger.d(TAG, "getToken failed")
            return 0
        }

        if (!doLogin()) {
            AppLogger.d(TAG, "doLogin failed")
            return 0
        }

        if (!getRootDir()) {
            AppLogger.d(TAG, "getRootDir failed")
            return 0
        }

        return 1
    }

    private suspend fun getToken(): Boolean {
        return coroutineScope { true }
    }

    private suspend fun doLogin(): Boolean {
        return coroutineScope {
            DriverService.INTANCE.doLogin()
            true
        }
    }

    private suspend fun getRootDir(): Boolean {
        return coroutineScope { DriverService.INTANCE.getRootDir() }
    }

    /**
     * The !! throws NullPointerException for a null reference before anything reaches the service,
     * although the parameter type accepts null; the same holds for every operation below.
     */
    override suspend fun uploadFile(cloudFileRef: CloudFileRef?) {
        coroutineScope { DriverService.INTANCE.uploadFile(cloudFileRef!!) }
    }

    override suspend fun updateFile(cloudFileRef: CloudFileRef?, id: String) {
        // this@LeCloudStore passes the store itself, not the coroutine scope, to the service.
        coroutineScope { DriverService.INTANCE.updateFile(id, cloudFileRef!!, this@LeCloudStore) }
    }

    override suspend fun searchFile(cloudFileRef: CloudFileRef?) {
        ArrayList<CloudFileRef>()
        coroutineScope { DriverService.INTANCE.searchFile(cloudFileRef!!) }
    }

    override suspend fun searchFileList(): List<CloudFileRef> {
        val list = ArrayList<CloudFileRef>()
        // The service receives a fresh empty list, and whatever it returns becomes the result.
        return coroutineScope { DriverService.INTANCE.searchFileList(list) }
    }

    override suspend fun deleteRemoteFile(cloudFileRef: CloudFileRef?) {
        coroutineScope { DriverService.INTANCE.deleteRemoteFile(cloudFileRef!!) }
    }

    override suspend fun updateRemoteFile(cloudFileRef: CloudFileRef?) {
        coroutineScope { DriverService.INTANCE.updateRemoteFile(cloudFileRef!!) }
    }

    override suspend fun downloadFile(cloudFileRef: CloudFileRef?) {
        coroutineScope { DriverService.INTANCE.downloadFile(cloudFileRef!!) }
    }

    override suspend fun downloadFile(cloudFileRef: CloudFileRef?, tag: File?) {
        coroutineScope { DriverService.INTANCE.downloadFileTo(cloudFileRef!!, tag) }
    }

    override suspend fun uploadFile(cloudFileRef: CloudFileRef?, tag: String?) {
        coroutineScope {
            // The tag is forced non-null too, so a null tag also throws before the upload starts.
            DriverService.INTANCE.uploadFileMimeTypeFilepath(tag!!, cloudFileRef!!, this@LeCloudStore)
        }
    }

    override fun getLoggedInId(): String =
        ""
}
