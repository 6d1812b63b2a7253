/*
 * Records whether the latest gesture ended as a single tap: onDown clears singleTapped and
 * onSingleTapUp sets it. Only onSingleTapUp reports the event as handled.
 */
package app.draw;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public boolean singleTapped;

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        singleTapped = false;
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        singleTapped = true;
        return true;
    }
}
