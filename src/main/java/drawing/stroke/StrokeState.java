/*
 * Holds fixed settings (a count of 6 and ratios of 0.65 and 0.9), one pooled scratch point
 * obtained on construction, and a list of points.
 */
package drawing.stroke;

import java.util.LinkedList;

public final class StrokeState {
    public final int sampleCount = 6;
    public final float minWidthRatio = 0.65f;
    public final float maxWidthRatio = 0.9f;
    public final StrokePoint tempPoint = StrokePoint.obtain();
    public final LinkedList points = new LinkedList();
}
