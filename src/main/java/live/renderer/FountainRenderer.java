/*
 * Draws ellipse stamps in a single paint color, spaced at 0.01, denser than the interface default
 * of 0.05. Its radius handling differs from the base: the width radius is always the smallest
 * table entry, only the height follows the chosen index, and no onScaleChanged call follows.
 * findRadiusIndex still recovers the index because it reads the height radius.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.FixedBrush;
import drawing.stroke.SmoothingBrush;

public final class FountainRenderer extends BaseRenderer {

    public FountainRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "FountainRenderer";
    }

    @Override
    public final long getId() {
        return 0x60000000000L;
    }

    @Override
    public final void applyColor(int colorIndex, boolean colorOverridden) {
        super.applyColor(colorIndex, colorOverridden);
        paint.setColor(colorIndex);
    }

    @Override
    public final void setRadiusIndex(int radiusIndex) {
        float widthRadius = RADII[0];
        float heightRadius = RADII[radiusIndex];

        radii[0] = widthRadius;
        radii[1] = heightRadius;
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final float getSpacing() {
        return 0.01f;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float radius, float angleInDegress, RectF dirty) {
        // Non-alternate strokes are flattened ellipses
        final float heightFactor = alternate ? 1.0f : 0.4f;
        // Non-alternate stamps use the given radius with height 0.4 of it, so radius 10 spans a 20
        // by 8 box. Alternate stamps replace the radius with radii[1] and factor 1, giving a
        // circle of the stored height radius.
        if (alternate) {
            radius = radii[1];
        }
        final float heightRadius = heightFactor * radius;
        bounds.set(x - radius, y - heightRadius, x + radius, y + heightRadius);
        canvas.drawOval(bounds, paint);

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
