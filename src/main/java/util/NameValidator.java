package util;

/**
 * Checks a file or directory name for the characters the cloud file store refuses
 * (see ErrorCode.OBJECT_NAME_MSG).
 */
public final class NameValidator {
    private NameValidator() {
    }

    public static boolean hasInvalidChars(String name) {
        // A null name counts as invalid.
        if (name == null) {
            return true;
        }
        // Any one of these characters anywhere in the name makes it invalid.
        for (char c : "*?:></\\|\"".toCharArray()) {
            if (name.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }
}
