package app.metrics

import android.content.Context
import callbacks.MetricCallback

/** The metrics client's entry for the app: count a metric by its key. */
interface MetricsApi {
    /**
     * The result arrives through the callback, not as a return value.
     */
    fun logMetrics(context: Context, key: String, callback: MetricCallback)
}
