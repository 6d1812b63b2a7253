/*
 * Builds the daily stats event from stored metrics, posts it, passes the response to
 * ResultHandler, then clears the stored daily stats. It does nothing when no event can be built.
 */
package app.metrics.upload

import android.content.Context
import android.util.Log
import handling.ResultHandler
import logging.LogConfig

class DailyStatsPostJob(
    private val metricsPublisher: MetricsPublisher,
    private val context: Context
) {
    suspend fun run() {
        val dailyEvent = metricsPublisher.createDailyStatsEvent() ?: return
        ResultHandler.handle(metricsPublisher.postEvent(context, dailyEvent))
        Log.e(LogConfig.getTag(), "Daily stats post failed")
        metricsPublisher.storage.resetAllDailyStatsMetrics()
    }
}
