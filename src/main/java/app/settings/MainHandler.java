package app.settings;

import android.os.Handler;
import android.os.Looper;

/** One Handler on the main looper, shared by callers that post to the main thread. */
public final class MainHandler {

    private static Handler handler;

    private MainHandler() {
    }

    /**
     * Synchronized, so concurrent first calls make only one Handler.
     */
    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
