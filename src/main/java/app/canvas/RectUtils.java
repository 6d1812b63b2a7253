/*
 * Two small in-place RectF helpers: one moves each edge by its own delta, the other tests shared
 * area through RectF.intersects.
 */
package app.canvas;

import android.graphics.RectF;

public final class RectUtils {
    public static void shiftRect(RectF rect, float dLeft, float dTop, float dRight, float dBottom) {
        rect.left += dLeft;
        rect.top += dTop;
        rect.right += dRight;
        rect.bottom += dBottom;
    }

    /** Whether the two rectangles share any area. */
    public static boolean rectsOverlap(RectF a, RectF b) {
        return RectF.intersects(a, b);
    }
}
