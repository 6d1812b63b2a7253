/*
 * Runs as a coroutine body that sends one metric event for key and reports the outcome to
 * listener. Invoking it with a scope only calls fetch, which checks the tracker's status first,
 * then sends the event through the tracker's session manager and maps a success or failure result
 * to the matching callback.
 */
package app.analytics

import app.metrics.upload.MetricsPublisher
import kotlinx.coroutines.CoroutineScope
import callbacks.MetricCallback
import errors.MetricErrorType
import result.MetricFailure
import result.MetricResult as MetricStatus
import result.MetricSuccess

class KeyFetchCoroutine(tracker: MetricsLogger,
                        listener: MetricCallback, key: String) : suspend (CoroutineScope) -> Unit {

    @JvmField
    val tracker: MetricsLogger
    @JvmField
    val listener: MetricCallback
    @JvmField
    val key: String

    init {
        this.tracker = tracker
        this.listener = listener
        this.key = key
    }

    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        val status: MetricStatus
        status = MetricsLogger.checkStatus(tracker)
        if (status is MetricFailure) {
            listener.onFailure()
        } else {
            // When sessionManager is null, fetch returns without calling either listener method.
            val manager: MetricsPublisher = tracker.sessionManager ?: run {
                MetricErrorType.SDK_NOT_INITIALISED
                return
            }
            val status2: MetricStatus = manager.sendMetricEvent(key)
            if (status2 is MetricSuccess) {
                listener.onSuccess()
            } else if (status2 is MetricFailure) {
                listener.onFailure()
            }
        }
    }
}
