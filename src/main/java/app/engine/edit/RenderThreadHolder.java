/*
 * Keeps one HandlerThread and its Handler in public static fields shared across the process; both
 * start null.
 */
package app.engine.edit;

import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class RenderThreadHolder {
    public static HandlerThread thread;
    public static Handler handler;

    static {
        new RectF();
    }
}
