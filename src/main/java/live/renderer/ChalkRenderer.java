/*
 * Stamps one of six chalk bitmaps at each point, tinted with the current color, rotated to the
 * given angle and scaled to the radius. frameCount and random swap the bitmap between stamps so
 * the texture varies along a stroke. Color changes rebuild the paint's filter and alpha, and a
 * radius change re-runs that step so the alpha tracks the size.
 */
package live.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import java.util.Random;

import com.motorola.stylus.R;
import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.FixedBrush;
import drawing.stroke.SmoothingBrush;

public final class ChalkRenderer extends BaseRenderer {

    public final transient Bitmap[] bitmaps;
    public final transient Random random;

    public transient int frameCount;
    public transient int bitmapIndex;

    public ChalkRenderer(Context context) {
        super(context);

        final Resources resources = context.getResources();
        bitmaps = new Bitmap[6];
        bitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_0);
        bitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_1);
        bitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_2);
        bitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_3);
        bitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_4);
        bitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.lic_chalk_5);

        random = new Random();

        // nextInt(6) returns 0-5, so this picks a random starting bitmap in one pass.
        int index = -1;
        while (index == -1) {
            index = random.nextInt(6);
        }
        bitmapIndex = index;

        paint.setXfermode(null);
    }

    @Override
    public final String getName() {
        return "ChalkRenderer";
    }

    @Override
    public final long getId() {
        return 0x80000000000L;
    }

    @Override
    public final void onScaleChanged() {
        // applyState sets the color before the radius, so re-applying it here makes the alpha
        // match the new radius.
        applyColor(colorIndex, colorOverridden);
    }

    @Override
    public final void applyColor(int colorIndex, boolean colorOverridden) {
        super.applyColor(colorIndex, colorOverridden);

        // SRC_ATOP paints the color only over the bitmap's own pixels, keeping the chalk texture's
        // shape.
        paint.setColorFilter(new PorterDuffColorFilter(colorIndex, PorterDuff.Mode.SRC_ATOP));
        // Radius indexes 1 and 2 get alpha 80 of 255; every other index is opaque.
        if (findRadiusIndex() == 1 || findRadiusIndex() == 2) {
            paint.setAlpha(80);
        } else {
            paint.setAlpha(255);
        }
    }

    @Override
    public final boolean isFilled() {
        return true;
    }

    @Override
    public final float getSpacing() {
        // Spacing falls with the square of the radius: radius 10 gives 4, radius 20 gives 1.
        float radius = radii[0];
        return 400 / (radius * radius);
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float radius, float angleInDegress, RectF dirty) {
        final float cx = x;
        final float cy = y;

        // frameCount 0 and 1 skip swapping, so each bitmap lasts at least two stamps. From 2 to 8
        // a random pick resets the count when it differs; above 8 a different bitmap is forced, so
        // one texture lasts at most nine stamps in a row.
        if (frameCount >= 2) {
            if (frameCount > 8) {
                int lastIndex = bitmapIndex;
                int index = -1;
                while (index == -1 || index == lastIndex) {
                    index = random.nextInt(6);
                }
                bitmapIndex = index;

                frameCount = 0;
            } else {
                int index = -1;
                while (index == -1) {
                    index = random.nextInt(6);
                }
                if (bitmapIndex != index) {
                    frameCount = 0;
                }
                bitmapIndex = index;
            }
        }
        frameCount++;

        final Bitmap bitmap = bitmaps[bitmapIndex];
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        final Matrix matrix = this.matrix;

        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        final float wcx = width / 2.0f;
        final float hcy = height / 2.0f;

        matrix.reset();
        // Center the bitmap on the point, rotate about that point, then scale so half the bitmap's
        // width and height each equal the radius.
        matrix.postTranslate((cx - wcx), (cy - hcy));
        matrix.postRotate(angleInDegress, cx, cy);
        matrix.postScale(radius / wcx, radius / hcy, cx, cy);

        canvas.drawBitmap(bitmap, matrix, paint);

        // The dirty rectangle grows by the unrotated square of side 2 × radius set above.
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
