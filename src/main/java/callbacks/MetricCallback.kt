package callbacks

/** Told whether a metric was logged. */
interface MetricCallback {
    fun onSuccess()

    fun onFailure()
}
