/*
 * Renderer type 0x140000000000 with a solid paint color that applyColor keeps in step with the
 * stored color. It reports itself unfilled and picks a FixedBrush stroke buffer when mirrored,
 * otherwise a SmoothingBrush.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.FixedBrush;
import drawing.stroke.SmoothingBrush;

public final class PeBigRenderer extends BaseRenderer {

    public PeBigRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "PeBigRenderer";
    }

    @Override
    public final long getId() {
        return 0x140000000000L;
    }

    @Override
    public final void applyColor(int colorIndex, boolean colorOverridden) {
        // super.applyColor runs first so an overridden color also becomes defaultColor before the
        // paint is updated.
        super.applyColor(colorIndex, colorOverridden);
        paint.setColor(colorIndex);
    }

    @Override
    public final boolean isFilled() {
        return false;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float radius, float angleInDegress, RectF dirty) {

    }

    @Override
    public final BaseStrokeBuffer createState(long value) {
        if (mirrored) {
            return new FixedBrush(value);
        }
        return new SmoothingBrush(value);
    }
}
