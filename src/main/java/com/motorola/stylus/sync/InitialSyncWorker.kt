/*
 * Runs the first full sync as a WorkManager coroutine job, calling doWorkBody on Dispatchers.IO.
 * buildForegroundInfo supplies the ongoing notification used when the work runs as a foreground
 * data-sync service. onWorkFinished wraps each final Result: it clears initial_sync_ongoing and
 * sends the state back to INIT on failure.
 */
package com.motorola.stylus.sync

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.motorola.stylus.R
import app.sync.ImageResizerTranscoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.Logger2
import org.koin.core.context.GlobalContext

class InitialSyncWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    internal val syncState = GlobalContext.get().get<SyncSettings>()

    /**
     * Both channel setups run before the builder, because from Android 8 a notification needs an
     * existing channel. The data-sync service type must match the foreground service type declared
     * for WorkManager on recent Android versions.
     */
    internal fun buildForegroundInfo(): ForegroundInfo {
        SyncNotificationChannels.channel
        ImageResizerTranscoder.createSyncNotificationChannel(appContext)

        val progress = appContext.getString(R.string.initial_sync_notification_content)
        val title = appContext.getString(R.string.sync_notification_channel_title)

        val notification = NotificationCompat.Builder(appContext, SyncNotificationChannels.syncChannel.id)
            .setContentText(progress)
            .setOngoing(true)
            .setContentTitle(title)
            .setSmallIcon(R.mipmap.ic_stylus_notif)
            .build()
        return ForegroundInfo(
            NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    /**
     * Result.failure() is compared by equality, and that covers output data too. So only a failure
     * with empty output resets the state, while success and retry leave it unchanged. The same
     * Result is returned.
     */
    internal fun onWorkFinished(r: Result): Result = r.apply {
        syncState.prefs.putBoolean("initial_sync_ongoing", false)
        syncState.prefs.apply()
        if (this == Result.failure()) {
            Logger2.log(TAG, "setSyncFlagAndReturn returning fail")
            syncState.state = SyncState.INIT
        }
    }

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        doWorkBody()
    }

    companion object {
        private const val TAG: String = "Bkup-InitialSyncWorker"
        private const val NOTIFICATION_ID = 156
    }
}
