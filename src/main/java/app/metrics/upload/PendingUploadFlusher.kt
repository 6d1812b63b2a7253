/*
 * Reposts every event in storage's instance-event map through MetricsPublisher.postEvent and
 * passes each response to ResultHandler. The first exception, from loading or from any post, is
 * logged and stops the remaining posts. Events are not removed from the map here.
 */
package app.metrics.upload

import android.content.Context
import android.util.Log
import handling.ResultHandler
import logging.LogConfig

class PendingUploadFlusher(
    private val metricsPublisher: MetricsPublisher,
    private val appContext: Context
) {
    suspend fun flush() {
        try {
            val instanceEvents = metricsPublisher.storage.getInstanceEvents()
            if (LogConfig.DEBUG) Log.d(
                LogConfig.getTag(),
                "finish pending upload, instanceEventCount: ${instanceEvents.size}"
            )
            instanceEvents.values.forEach { event ->
                ResultHandler.handle(metricsPublisher.postEvent(appContext, event))
            }
        } catch (e: Exception) {
            Log.e(LogConfig.getTag(), "exception while finishing pending upload, ${e.message}")
        }
    }
}
