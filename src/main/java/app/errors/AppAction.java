package app.errors;

/**
 * Thrown when an app-wide start-up step can't run, such as a second start of the Koin
 * application. {@link #code} tells the steps apart.
 */
public final class AppAction extends RuntimeException {
    public final int code;

    public AppAction(String message, int code) {
        super(message);
        // Callers tell the steps apart by code, not by the message.
        this.code = code;
    }
}
