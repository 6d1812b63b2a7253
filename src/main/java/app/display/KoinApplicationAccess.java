package app.display;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

/**
 * The screen's size and rotation, as the floating bubble and menu place themselves.
 */
public final class KoinApplicationAccess {
    private KoinApplicationAccess() {
    }

    /** The whole screen in pixels, in the current rotation. */
    public static Point getScreenSize(Context context) {
        // Uses the maximum window bounds, so a split-screen or smaller window doesn't shrink the
        // result. This needs API 30.
        Rect bounds = context.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
        return new Point(bounds.width(), bounds.height());
    }

    /** The display's rotation, one of Surface.ROTATION_0 to ROTATION_270. */
    public static int getRotation(Context context) {
        return context.getSystemService(WindowManager.class).getDefaultDisplay().getRotation();
    }
}
