package auth;

/**
 * The Authorization header that every cloud file store request carries: "<type> <token>" from the
 * last login, empty before it.
 */
public final class AuthHeaders {
    /**
     * Volatile, so a token set by a new login is seen at once by other threads.
     */
    public static volatile String TOKEN = "";

    private AuthHeaders() {
    }
}
