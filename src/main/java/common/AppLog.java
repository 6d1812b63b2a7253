package common;

/**
 * Shared steps of generated equals/hashCode/toString code and of the Bluetooth node state log.
 */
public final class AppLog {

    /** Node state names, numbered from 1 as the connection code reports them. */
    private static final String[] STATE_NAMES = {
            "INIT", "IDLE", "CONNECTING", "CONNECTED", "DISCONNECTING", "LOST", "UNREACHABLE", "DEAD"
    };

    private AppLog() {
    }

    /** One step of a hash fold: adds the hash of value (0 for null) to acc, then multiplies. */
    public static int hashStep(Object value, int acc, int multiplier) {
        // Null counts as 0, so for example acc 1, hash 5 and multiplier 31 give (1 + 5) * 31 =
        // 186.
        return (acc + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Appends value and the closing character and returns the finished string. */
    public static String k(StringBuilder builder, int value, char end) {
        // value is appended as decimal digits: "x=" with 7 and ')' gives "x=7)".
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String stateName(int state) {
        // Outside 1..8, including 0, the text "null" comes back, not a null reference; 4 gives
        // "CONNECTED".
        return state >= 1 && state <= STATE_NAMES.length ? STATE_NAMES[state - 1] : "null";
    }
}
