package errors;

/** Why the metrics client could not log or send a metric. */
public enum MetricErrorType {
    /**
     * Ordinals follow declaration order, so reordering changes any ordinal-based value.
     */
    SDK_NOT_INITIALISED,
    METRICS_LOGGING_DISABLED,
    AUTH_TOKEN_UNAVAILABLE,
    LOG_METRIC_FAILED,
    LOG_METRIC_AS_VALUE_FAILED
}
