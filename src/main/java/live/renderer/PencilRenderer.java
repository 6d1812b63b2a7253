/*
 * Stamps a circle of the given radius at each point in the single paint color set by applyColor,
 * and reports itself unfilled. Its stroke buffer is a FixedBrush when mirrored and a
 * SmoothingBrush otherwise.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.FixedBrush;
import drawing.stroke.SmoothingBrush;

public final class PencilRenderer extends BaseRenderer {

    public PencilRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "PencilRenderer";
    }

    @Override
    public final long getId() {
        return 0xA0000000000L;
    }

    @Override
    public final void applyColor(int colorIndex, boolean colorOverridden) {
        super.applyColor(colorIndex, colorOverridden);
        paint.setColor(colorIndex);
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float radius, float angleInDegress, RectF dirty) {
        // The dirty rectangle grows by the circle's bounding square, so radius 5 at (10, 10) adds
        // the box from (5, 5) to (15, 15).
        bounds.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawCircle(x, y, radius, paint);

        dirty.union(bounds);
    }

    @Override
    public final BaseStrokeBuffer createState(long value) {
        if (mirrored) {
            return new FixedBrush(value);
        }
        return new SmoothingBrush(value);
    }
}
