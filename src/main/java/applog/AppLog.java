package applog;

/** Hash combining of a data class's hashCode: the running value plus the field's hash, times the multiplier. */
public final class AppLog {
    private AppLog() {
    }

    public static int hashInt(int value, int hash, int multiplier) {
        // Example: hash 0, value 5 and multiplier 31 give 155.
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
