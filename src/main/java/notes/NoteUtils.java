package notes;

/**
 * Small formatting helpers for note data written to the debug log.
 */
public final class NoteUtils {
    private NoteUtils() {
    }

    /** The point's flags and pressure as "flags,pressure", the middle fields of a point's debug form. */
    public static String formatPressure(int flags, float pressure) {
        // Java's number formatting, e.g. (3, 0.5f) gives "3,0.5".
        return flags + "," + pressure;
    }
}
