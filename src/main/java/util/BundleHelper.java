package util;

/**
 * String building for the sign-in requests.
 */
public final class BundleHelper {
    /**
     * Each call gives a new builder, so requests share no text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
