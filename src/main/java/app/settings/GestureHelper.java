/*
 * Holds a context, an enabled flag and a GestureListenerAdapter built with kind 1 and this helper,
 * and builds a GestureDetector over that adapter.
 */
package app.settings;

import android.content.Context;
import android.view.GestureDetector;

import kotlin.jvm.internal.Intrinsics;
import gesture.GestureListenerAdapter;

public final class GestureHelper {


    public final Context context;
    public final GestureListenerAdapter gestureListener;
    public boolean enabled;

    public GestureHelper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.gestureListener = new GestureListenerAdapter(1, this);
        new GestureDetector(context, this.gestureListener);
    }

}
