package scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.motorola.stylus.sync.SyncStateService

/**
 * Schedules the job that matches sync to the sign-in state (SyncStateService, job 1001); the job
 * schedules itself again each time it runs.
 */
object JobUtils {
    const val SYNC_STATE_JOB_ID = 1001
    private const val INTERVAL_MS = 15 * 60 * 1000L

    @JvmStatic
    fun scheduleSyncAndOptimizationJob(context: Context) {
        // Scheduling again with the same job id replaces the pending job rather than adding one.
        val job = JobInfo.Builder(SYNC_STATE_JOB_ID, ComponentName(context, SyncStateService::class.java))
            .setMinimumLatency(INTERVAL_MS)
            .build()
        context.getSystemService(JobScheduler::class.java).schedule(job)
    }
}
