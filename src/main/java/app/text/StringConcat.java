package app.text;

/**
 * Starts a log line of a text, a number and a text.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /**
     * Example: ("n=", 5, "!") gives a builder holding "n=5!", which callers may extend.
     */
    public static StringBuilder builderOf(String head, int value, String tail) {
        StringBuilder builder = new StringBuilder(head);
        builder.append(value);
        builder.append(tail);
        return builder;
    }
}
