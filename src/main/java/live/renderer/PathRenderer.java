/*
 * Draws a whole path as one stroke rather than per-point stamps, using the color at alpha 100 and
 * a stroke width of twice the height radius. The factory gives its paint stroke style with round
 * joins, and getName is inherited from the base.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.ColorUtils;
import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.StrokeBuffer;

public final class PathRenderer extends BaseRenderer {

    public PathRenderer(Context context) {
        super(context);
    }

    @Override
    public final long getId() {
        return 0xC0000000000L;
    }

    @Override
    public final boolean isFilled() {
        return true;
    }

    @Override
    public final void drawOutline(Canvas canvas, Path path) {
        // getColor already sets alpha 100, so setting it again here leaves the color unchanged.
        final int color = ColorUtils.setAlphaComponent(getColor(), 100);
        paint.setColor(color);
        paint.setStrokeWidth(radii[1] * 2);
        canvas.drawPath(path, paint);
    }

    @Override
    public final int getColor() {
        return ColorUtils.setAlphaComponent(super.getColor(), 100);
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float radius, float angleInDegress, RectF dirty) {

    }

    @Override
    public final BaseStrokeBuffer createState(long value) {
        return new StrokeBuffer(value);
    }
}
