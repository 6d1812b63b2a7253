package analytics.event;

/** Kind of the token an upload is authorised with. */
public enum TokenType {
    /**
     * Adding a constant makes every exhaustive Kotlin when over this enum need a branch.
     */
    LENOVO_ID_TOKEN,
    AUTH_TOKEN
}
