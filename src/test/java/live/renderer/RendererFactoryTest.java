/*
 * Checks that a renderer built from a packed style value draws real pixels. The test draws a
 * horizontal stroke of points into a bitmap through a DiffCalculator host. It then checks a red
 * pixel on the line, a transparent pixel off it, and the dirty region.
 */
package live.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import brush.LayoutParams;
import canvas.DiffCalculator;
import drawing.stroke.BaseStrokeBuffer;
import drawing.stroke.StrokePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RendererFactoryTest {

    @Test
    public void styledRendererDrawsAStrokeOfPointsOntoTheBitmap() {
        // Fountain pen type, opaque red, radius index 5.
        long style = 0x60000000000L | 0xFFFF0000L | (5L << 33);
        BaseRenderer renderer = new RendererFactory(RuntimeEnvironment.getApplication()).createStyledRenderer(style);
        assertNotNull(renderer);
        assertEquals(5, renderer.findRadiusIndex());

        Bitmap bitmap = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        DiffCalculator host = new DiffCalculator(bitmap);
        LayoutParams params = new LayoutParams();
        BaseStrokeBuffer stroke = renderer.createState(1L);
        // The loop runs 21 times (i = 0 to 20), giving x = 10, 15, … 110 at y = 50. So (60, 50) is
        // the point at i = 10, and (20, 50) is the point at i = 2.
        for (int i = 0; i <= 20; i++) {
            StrokePoint point = StrokePoint.obtainAt(10 + i * 5, 50);
            point.pressure = 0.5f;
            stroke.add(point, renderer, host, params, false);
        }
        // The stroke is ended only after all points are added, and the pixels are checked after
        // this call.
        stroke.end(renderer, host, params, true);

        assertEquals(Color.RED, bitmap.getPixel(60, 50));
        // A new ARGB_8888 bitmap is zero-filled, so 0 means nothing was drawn 40 px above the
        // line.
        assertEquals(0, bitmap.getPixel(60, 10));
        assertTrue(host.dirty.contains(20, 50));
    }
}
