package app.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * Content observer of the SpProvider URIs: a change of contentUri/name/key hands the key (the
 * last path segment) to the listener.
 */
public final class ChangeObserver extends ContentObserver {
    public final Function1 listener;
    public final int kind;

    public ChangeObserver(Handler handler, Function1 listener, int kind) {
        super(handler);
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // A change without a uri is dropped. For contentUri/name/key, the listener receives only
        // "key".
        if (uri != null) {
            this.listener.invoke(uri.getLastPathSegment());
        }
    }
}
