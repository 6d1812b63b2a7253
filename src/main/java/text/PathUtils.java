package text;

/**
 * Keys of the sign-in code's kept values: the realm followed by the value's name, such as
 * "<realm>authtoken" for the realm's service ticket.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String buildKey(String realm, String name) {
        // Plain concatenation with no separator between realm and name.
        return realm + name;
    }
}
