package analytics;

/** One attribute of a tracked event: a key with an optional value. */
public final class KeyValuePair {
    public final String key;
    public final Object value;

    public KeyValuePair(String key) {
        // The value comes first, so this makes a key with no value, and toString prints the key
        // alone.
        this(null, key);
    }

    public KeyValuePair(Object value, String key) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? key : key + "=" + value;
    }
}
