/*
 * Brings the stored "sync_on" setting into line with the current login state each time the job
 * runs, then schedules the next sync and optimization job through JobUtils. All the work happens
 * synchronously inside onStartJob.
 */
package com.motorola.stylus.sync

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import logging.AppLogger
import org.koin.java.KoinJavaComponent.getKoin
import scheduling.JobUtils

@SuppressLint("SpecifyJobSchedulerIdRange")
class SyncStateService : JobService() {

    companion object {
        const val initialFlags = 0
    }

    override fun onStartJob(parameters: JobParameters?): Boolean {
        AppLogger.d("SyncStateService", "onStartJob")
        val isLoggedIn =
            LoginChecker.getLoginState(getKoin().get<Context>()) == 1
        AppLogger.d("SyncStateService", "isLoggedIn = $isLoggedIn")
        val syncPreferences = getKoin().get<SyncSettings>()
        val isSyncOn: Boolean = syncPreferences.isSyncOn()
        // When the two states differ, settings are reset first and both flags are then set to the
        // login state. For example, logged in with sync off sets both to true.
        if (isLoggedIn != isSyncOn) {
            syncPreferences.reset()
            val edit = syncPreferences.prefs
            edit.putBoolean("sync_on", isLoggedIn);
            edit.apply();
            edit.putBoolean("sync_trigger_pending", isLoggedIn);
            edit.apply();
        }
        jobFinished(parameters, false)
        JobUtils.scheduleSyncAndOptimizationJob(getKoin().get<Context>())
        return false
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        // Returning true asks the scheduler to reschedule the job if it is stopped.
        return true
    }
}
