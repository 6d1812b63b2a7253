/*
 * Stamps circles whose color steps through a shared 1001-entry two-color gradient, one entry per
 * stamp, bouncing between the two ends. The table in ColorPalette is built on the first draw by
 * any instance and then reused; each instance keeps its own step and direction. The color set
 * through applyColor is overwritten by the gradient color at every draw.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import static live.renderer.ColorPalette.*;

import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.SmoothingBrush;

public final class GradientRenderer extends BaseRenderer {

    public int step = 0;
    public boolean ascending = true;

    public GradientRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "GradientRenderer";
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
        if (!gradientReady) {
            float ur, ug, ub;
            int bri = Color.red(startColor);
            int bgi = Color.green(startColor);
            int bbi = Color.blue(startColor);
            int ber = Color.red(endColor);
            int beg = Color.green(endColor);
            int beb = Color.blue(endColor);

            for (int i = 0; i <= 1000; i++) {
                // Linear blend per channel, truncated to int: at i 500 the red channel goes from
                // 27 and 101 to 64.
                float curBlend = i * 1.0f / 1000;
                float curBlendInv = 1.0f - curBlend;
                ur = (bri * curBlendInv) + (ber * curBlend);
                ug = (bgi * curBlendInv) + (beg * curBlend);
                ub = (bbi * curBlendInv) + (beb * curBlend);
                gradientColors[i] = Color.rgb((int) ur, (int) ug, (int) ub);
            }
            gradientReady = true;
        }

        paint.setColor(gradientColors[step]);
        bounds.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawCircle(x, y, radius, paint);
        dirty.union(bounds);

        // Steps run 0 to 1000 and back, so one full cycle takes 2000 stamps; the direction flips
        // on the stamp that reaches either end.
        if (ascending) step++; else step--;

        if (step == 1000) {
            ascending = false;
        }
        if (step == 0) {
            ascending = true;
        }
    }

    @Override
    public final BaseStrokeBuffer createState(long value) {
        // always use smoothing stroke buffer
        return new SmoothingBrush(value);
    }
}
