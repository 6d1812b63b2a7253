package analytics.event;

/** Metrics server environment, stored by name under "environment". */
public enum MetricsEnvironment {
    /**
     * Stored by name, so renaming a constant loses the stored choice.
     */
    DEVELOPMENT,
    STABLE,
    PRODUCTION
}
