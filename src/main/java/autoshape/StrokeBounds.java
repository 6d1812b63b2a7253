/*
 * Mutable holder pairing a RectF of bounds with a long timestamp.
 */
package autoshape;

import android.graphics.RectF;

public final class StrokeBounds {
    public RectF bounds;
    public long timestamp;
}
