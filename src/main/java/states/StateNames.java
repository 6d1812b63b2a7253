package states;

/** Names of the firmware upload engine's states (1 to 12), for its log. */
public final class StateNames {
    private static final String[] NAMES = {"NONE", "START_FLASH", "REQUEST_MTU", "READ_NEW_IMAGE", "READ_NEW_IMAGE_TU_CONTENT",
            "READ_IMAGE", "WRITE_NEW_IMAGE_PARAMS", "READ_NEW_IMAGE_AGAIN", "WAIT_EXPECTED_SEQ", "READ_FILE", "UPLOAD",
            "FINISH", "DONE"};

    private StateNames() {
    }

    public static String nameOf(int state) {
        // Index 0 is NONE; a state outside the table logs as its number.
        return state >= 0 && state < NAMES.length ? NAMES[state] : String.valueOf(state);
    }
}
