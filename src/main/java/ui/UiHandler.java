package ui;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of the main (UI) thread; the callback, when given, is a Handler.Callback.
 */
public class UiHandler extends Handler {
    public UiHandler(Object callback) {
        // A null callback passes the cast; any other object that is not a callback throws
        // ClassCastException.
        super(Looper.getMainLooper(), (Handler.Callback) callback);
    }
}
