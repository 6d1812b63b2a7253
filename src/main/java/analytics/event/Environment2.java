package analytics.event;

/** Metrics server environment, stored by name under "environment". */
public enum Environment2 {
    DEVELOPMENT,
    STABLE,
    PRODUCTION
}
