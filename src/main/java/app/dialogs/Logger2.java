package app.dialogs;

/**
 * Log facade of the stylus firmware and OTA screens. Debug and verbose lines follow
 * {@link app.settings.Logger2#enabled}; d/i/w are the short forms of debug/info/warn. Every call
 * goes through {@link app.settings.Logger2}.
 */
public final class Logger2 {

    /**
     * A static-only facade, so there are no instances.
     */
    private Logger2() {
    }

    public static void debug(String tag, String msg) {
        app.settings.Logger2.debug(tag, msg);
    }

    /**
     * debug and d both reach the settings Logger2's debug.
     */
    public static void d(String tag, String msg) {
        app.settings.Logger2.debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        app.settings.Logger2.verbose(tag, msg);
    }

    public static void info(String tag, String msg) {
        app.settings.Logger2.info(tag, msg);
    }

    /**
     * Unlike d, the calls i and w forward to the settings Logger2's own short forms.
     */
    public static void i(String tag, String msg) {
        app.settings.Logger2.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        app.settings.Logger2.log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        app.settings.Logger2.warn(tag, msg);
    }

    public static void w(String tag, String msg) {
        app.settings.Logger2.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        app.settings.Logger2.error(tag, msg);
    }
}
