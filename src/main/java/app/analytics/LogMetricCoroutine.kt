/*
 * Publishes one attribute-value metric through the tracker's session manager and reports the
 * result to listener. log checks the tracker's status first and calls onFailure if it fails.
 * Otherwise it logs the pair in debug builds, then publishes it with context. A success result
 * calls onSuccess and a failure result calls onFailure.
 */
package app.analytics

import android.content.Context
import android.util.Log
import app.metrics.upload.MetricsPublisher
import callbacks.MetricCallback
import errors.MetricErrorType
import logging.LogConfig
import result.MetricFailure
import result.MetricResult as MetricStatus
import result.MetricSuccess

class LogMetricCoroutine(tracker: MetricsLogger,
                         attribute: String, value: Any?,
                         listener: MetricCallback, context: Context) {

    @JvmField
    val tracker: MetricsLogger
    @JvmField
    val attribute: String
    @JvmField
    val value: Any?
    @JvmField
    val listener: MetricCallback
    @JvmField
    val context: Context

    init {
        this.tracker = tracker
        this.attribute = attribute
        this.value = value
        this.listener = listener
        this.context = context
    }

    suspend fun log() {
        val status: MetricStatus
        status = MetricsLogger.checkStatus(tracker)
        if (status is MetricFailure) {
            listener.onFailure()
        } else {
            // The string is built by concatenation, so a null value appears as the text null.
            val logStr = "Logging instance metric, attribute: " + attribute + ", value: " + value
            if (LogConfig.DEBUG) {
                Log.d(LogConfig.getTag(), logStr)
            }
            // When sessionManager is null, log returns without notifying the listener, so callers
            // get neither callback.
            val manager: MetricsPublisher = tracker.sessionManager ?: run {
                MetricErrorType.SDK_NOT_INITIALISED
                return
            }
            val status2: MetricStatus = manager.publishMetricAsValue(context, attribute, value)
            if (status2 is MetricSuccess) {
                listener.onSuccess()
            } else if (status2 is MetricFailure) {
                listener.onFailure()
            }
        }
    }


}
