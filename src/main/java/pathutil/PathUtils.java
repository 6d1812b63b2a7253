package pathutil;

/** Hash combining of a data class's hashCode for a String field (null hashes as 0). */
public final class PathUtils {
    private PathUtils() {
    }

    public static int hashString(String value, int hash, int multiplier) {
        // Hash 1, value "a" (hashCode 97) and multiplier 31 give (1 + 97) * 31 = 3038.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
