package event;

import android.content.Context;
import android.util.Log;

/**
 * Runs the sign-in code's jobs of an event (such as "usou", the sign-out) on a thread of their
 * own, away from the caller's.
 */
public final class Dispatcher {
    public static final Dispatcher instance = new Dispatcher();

    private Dispatcher() {
    }

    public void register(Context context, String event, Runnable job) {
        Log.d("Dispatcher", "event " + event);
        // Every call starts a new thread named after the event, so registering the same event
        // twice runs the job twice.
        new Thread(job, event).start();
    }
}
