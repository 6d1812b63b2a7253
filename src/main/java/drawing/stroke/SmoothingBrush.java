/*
 * Draws a smoothed, pressure-sensitive stroke. add averages each input point with recent samples,
 * drops points too close to the last drawn one, and buffers the rest in pendingPoints. Once four
 * points are buffered, it draws a cubic Bezier between the middle two, using their neighbours to
 * place the control points, and stamps dabs along it. Width comes from an adaptive pressure range
 * held in speedFilter; angle comes from the segment direction for filled renderers. lastWidth,
 * lastAngle, lastX and lastY carry the end of the previous segment into the next one, and end
 * draws a straight tail to the latest raw point before resetting everything to the constructor's
 * values.
 */
package drawing.stroke;

import android.graphics.RectF;

import canvas.DiffCalculator;

import common.CoroutineLauncher;

import geom.Bezier;
import geom.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import brush.LayoutParams;

import live.renderer.BaseRenderer;
import live.renderer.Renderer;
import live.renderer.RendererHost;

public final class SmoothingBrush extends BaseStrokeBuffer {
    /**
     * Set once a first-point dab has been drawn or a later point accepted; the near-point skip in
     * add applies only while it is true.
     */
    public boolean started;
    public final Pair pointPair;
    /**
     * Averaged points waiting to be drawn. After a segment is drawn its oldest entry is removed
     * and recycled, so the list holds three points between segments.
     */
    public final ArrayList<StrokePoint> pendingPoints;
    /**
     * A value below zero means no point has been accepted yet in this stroke; it is -1 here and is
     * set back to -1 by end.
     */
    public float lastWidth;
    public float lastAngle;
    public float lastX;
    public float lastY;
    public final Bezier bezier;
    public final StrokeState history;
    /**
     * Running pressure range used by calculateWidth; windowMin starts above windowMax so the first
     * sample sets both.
     */
    public final StrokeSample speedFilter;
    /**
     * Copy of the latest raw input point, used by end as the tail's end point.
     */
    public final StrokePoint currentPoint;
    public final RectF dirtyRect;

    public SmoothingBrush(long strokeId) {
        super(strokeId);
        this.pendingPoints = new ArrayList<>();
        this.pointPair = new Pair(14, null);
        this.bezier = new Bezier();

        StrokeSample filter = new StrokeSample();
        filter.minPressure = 0.06F;
        filter.maxPressure = 0.2F;
        filter.windowSize = 1000;
        filter.samplesLeft = 1000;
        filter.windowMin = 1.0F;
        filter.windowMax = 0.0F;
        this.speedFilter = filter;

        this.lastWidth = -1.0F;
        this.lastAngle = 90.0F;
        this.history = new StrokeState();
        this.dirtyRect = new RectF();
        this.currentPoint = StrokePoint.obtain();
    }

    // Tracks a running pressure range and maps the pressure into the renderer's radius range.
    public float calculateWidth(Renderer renderer, float pressure) {
        StrokeSample sample = this.speedFilter;
        if (pressure < sample.windowMin) {
            sample.windowMin = pressure;
        }

        if (pressure > sample.windowMax) {
            sample.windowMax = pressure;
        }

        // Every windowSize samples, 10% of the window's observed range is blended into the running
        // range, and the window restarts. For example, minPressure 0.06 with a window minimum of
        // 0.02 gives 0.056.
        sample.samplesLeft--;
        if (sample.samplesLeft == 0) {
            sample.minPressure = sample.minPressure * 0.9F + sample.windowMin * 0.1F;
            sample.maxPressure = sample.maxPressure * 0.9F + sample.windowMax * 0.1F;
            sample.windowMin = 1.0F;
            sample.windowMax = 0.0F;
            int windowSize = sample.windowSize;
            // A window shorter than 1000 grows by half each time, capped at 1000.
            if (windowSize < 1000) {
                sample.windowSize = (int)(((float)windowSize) * 1.5F);
                if (sample.windowSize > 1000) {
                    sample.windowSize = 1000;
                }
            }

            sample.samplesLeft = sample.windowSize;
        }

        // With the starting range 0.06 to 0.2, pressure 0.13 gives t = 0.5, so radii 2 and 10 give
        // a width of 6; a t outside 0..1 is clamped to the radius range below.
        float t = (pressure - sample.minPressure) / (sample.maxPressure - sample.minPressure);
        BaseRenderer baseRenderer = (BaseRenderer)renderer;
        float minRadius = baseRenderer.radii[0];
        float maxRadius = baseRenderer.radii[1];
        // Equal radii skip the mapping and return that radius; the pressure has still updated the
        // window above.
        if (minRadius != maxRadius) {
            float radius = CoroutineLauncher.lerp(minRadius, maxRadius, (float)Math.pow(((double)t), 1));
            if (radius > maxRadius) {
                minRadius = maxRadius;
            }
            else {
                minRadius = Math.max(radius, minRadius);
            }
        }

        return minRadius;
    }

    /**
     * Returns 0 for unfilled renderers. For filled ones it finds the direction from start to end
     * in degrees in [0, 360) and adds 90; for example, (0,0) to (1,1) gives 45 and then 135.
     */
    public static float calculateAngle(Renderer renderer, StrokePoint startPt, StrokePoint endPt) {
        float angle = renderer.isFilled() ? 90.0F : 0.0F;
        if(renderer.isFilled()) {
            float endX = endPt.x;
            float endY = endPt.y;
            float startX = startPt.x;
            float startY = startPt.y;
            float diffY = endY - startY;
            float diffX = endX - startX;
            float degrees;

            // A vertical step avoids dividing by zero: growing or equal y gives 90, shrinking y
            // gives 270.
            if(diffX == 0.0f) {
                degrees = endY >= startY ? 90.0f : 270.0f;
            }
            else {
                float radians = (float)Math.atan(diffY / diffX);
                degrees = (float)Math.toDegrees(radians);
                // atan only covers -90 to 90, so the signs of the deltas pick the quadrant; for
                // example, (0,0) to (-1,-1) gives 45 plus 180, which is 225.
                if(radians > 0.0f) {
                    if(!(endX > startX)) {
                        degrees = 180.0f + degrees;
                    }
                }
                else if(endX > startX) {
                    degrees = 360.0f + degrees;
                }
                else {
                    degrees = 180.0f + degrees;
                }
            }

            angle = degrees + 90.0f;
        }

        return angle;
    }

    /**
     * Builds two control points around kPoint1. It takes the midpoints of the two segments, finds
     * the point between them that divides the gap in the ratio of the segment lengths, and shifts
     * both midpoints so that this point lands on kPoint1. first lies toward kPoint and second
     * toward kPoint2.
     */
    public Pair computeControlPoints(StrokePoint kPoint, StrokePoint kPoint1, StrokePoint kPoint2) {
        float dx1 = kPoint.x - kPoint1.x;
        float dy1 = kPoint.y - kPoint1.y;
        float dx2 = kPoint1.x - kPoint2.x;
        float dy2 = kPoint1.y - kPoint2.y;
        float mid1X = (kPoint.x + kPoint1.x) / 2.0f;
        float mid1Y = (kPoint.y + kPoint1.y) / 2.0f;
        float mid2X = (kPoint1.x + kPoint2.x) / 2.0f;
        float mid2Y = (kPoint1.y + kPoint2.y) / 2.0f;
        float length1 = (float)Math.sqrt(dy1 * dy1 + dx1 * dx1);
        float length2 = (float)Math.sqrt(dy2 * dy2 + dx2 * dx2);
        float midDx = mid1X - mid2X;
        float midDy = mid1Y - mid2Y;
        // Two zero-length segments make 0/0 here, so the ratio falls back to 0.
        float ratio = length2 / (length1 + length2);
        if(Float.isNaN(ratio)) {
            ratio = 0.0f;
        }

        float cornerX = mid2X + midDx * ratio;
        float cornerY = mid2Y + midDy * ratio;
        float shiftX = kPoint1.x - cornerX;
        float shiftY = kPoint1.y - cornerY;
        // Worked example: (0,0), (2,0), (2,2) give midpoints (1,0) and (2,1), ratio 0.5, corner
        // (1.5,0.5) and shift (0.5,-0.5), so the points are (1.5,-0.5) and (2.5,0.5).
        StrokePoint point = StrokePoint.obtainAt(mid1X + shiftX, mid1Y + shiftY);
        StrokePoint point1 = StrokePoint.obtainAt(mid2X + shiftX, mid2Y + shiftY);

        // The same Pair is returned on every call, so a caller must read both points before
        // calling again; both points are newly obtained, and the caller recycles them.
        this.pointPair.first = point;
        this.pointPair.second = point1;
        return this.pointPair;
    }

    @Override  // drawing.stroke.BaseStrokeBuffer
    public RectF add(StrokePoint kPoint, Renderer renderer, RendererHost renderDataHost, LayoutParams renderSurfaceParams, boolean isPenDown) {
        this.dirtyRect.setEmpty();
        // currentPoint keeps the raw input for end, separate from the averaged copies.
        this.currentPoint.set(kPoint);

        StrokeState state = this.history;
        LinkedList<StrokePoint> points = state.points;
        // History holds at most sampleCount points, newest first; when it is full, the oldest is
        // recycled before the new point goes in.
        if(points.size() == state.sampleCount) {
            points.removeLast().recycle();
        }

        points.add(0, kPoint);
        StrokePoint average = state.tempPoint;
        if (average == null) {
            average = StrokePoint.obtain();
        }

        // Weighted average of the recent samples, newest first, up to the last lifted one.
        Iterator<StrokePoint> iterator = points.iterator();
        // Position and time weights shrink by maxWidthRatio per older sample, the others by
        // minWidthRatio. With a ratio of 0.5 and x values 10, 8, 6, the averaged x is (10 + 4 +
        // 1.5) / 1.75 ≈ 8.86.
        long time = 0L;
        float sumX = 0f;
        float positionWeight = 1f;
        float sumY = 0f;
        float sumPressure = 0f;
        float pressureWeight = 1f;
        float sumRotation = 0f;
        float sumTilt = 0f;
        float positionWeightTotal = 0f;
        float pressureWeightTotal = 0f;

        while(iterator.hasNext()) {
            StrokePoint point = iterator.next();
            sumX += point.x * positionWeight;
            sumY += point.y * positionWeight;
            time = (long)(point.time * positionWeight + time);
            sumPressure += point.pressure * pressureWeight;
            sumRotation = point.azimuth * pressureWeight + sumRotation;
            sumTilt = point.tilt * pressureWeight + sumTilt;
            positionWeightTotal += positionWeight;
            positionWeight *= state.maxWidthRatio;
            pressureWeightTotal += pressureWeight;
            pressureWeight *= state.minWidthRatio;
            // The point with action 2 still contributes its weighted values before the loop stops.
            if(point.action == 2) {
                break;
            }
        }

        average.x = sumX / positionWeightTotal;
        average.y = sumY / positionWeightTotal;
        average.pressure = sumPressure / pressureWeightTotal;
        average.tilt = sumTilt / pressureWeightTotal;
        average.time = time;
        // The action comes from the newest sample only.
        average.action = points.get(0).action;
        average.azimuth = sumRotation;
        // A copy is buffered so the reused average point is never stored in pendingPoints.
        StrokePoint copy = StrokePoint.copyOf(average);
        float newWidth = this.calculateWidth(renderer, copy.pressure);
        // First point of the stroke: it is buffered twice so the first curve can start on it. Then
        // it is either stamped as one dab or, for filled renderers, the host is reset and nothing
        // is drawn.
        if(this.lastWidth < 0.0f) {
            this.pendingPoints.add(copy);
            this.pendingPoints.add(StrokePoint.copyOf(copy));
            if(!renderer.isFilled()) {
                this.started = true;
                ((DiffCalculator)renderDataHost).stamp(copy.x, copy.y, newWidth, 90.0f, this.dirtyRect, renderSurfaceParams, renderer);
            }
            else {
                this.started = false;
                ((DiffCalculator)renderDataHost).reset();
            }

            this.lastWidth = newWidth;
            this.lastAngle = 90.0f;
            this.lastX = copy.x;
            this.lastY = copy.y;
        }
        else if(((float)Math.hypot((double)this.lastX - copy.x, (double)this.lastY - copy.y)) < newWidth / 5.0f && this.started) {
            copy.recycle();
            return this.dirtyRect;
        }
        else {
            this.started = true;
            this.pendingPoints.add(copy);
            // A curve needs four buffered points: it runs from the second to the third, and the
            // first and fourth shape its tangents.
            if(this.pendingPoints.size() > 3) {
                Pair pair = this.computeControlPoints(this.pendingPoints.get(0), this.pendingPoints.get(1), this.pendingPoints.get(2));
                // control1 is read before the next computeControlPoints call overwrites the shared
                // pair; the unused point of each pair is recycled at once.
                StrokePoint control1 = (StrokePoint)pair.second;
                ((StrokePoint)pair.first).recycle();
                Pair nextPair = this.computeControlPoints(this.pendingPoints.get(1), this.pendingPoints.get(2), this.pendingPoints.get(3));
                StrokePoint control2 = (StrokePoint)nextPair.first;
                ((StrokePoint)nextPair.second).recycle();
                StrokePoint segmentStart = this.pendingPoints.get(1);
                StrokePoint segmentEnd = this.pendingPoints.get(2);
                Bezier curve = this.bezier;
                curve.start = segmentStart;
                curve.control1 = control1;
                curve.control2 = control2;
                curve.end = segmentEnd;
                // This calculateWidth call also counts as a pressure sample, so the window in
                // speedFilter advances on drawn segments as well as on accepted points.
                float endWidth = this.calculateWidth(renderer, segmentEnd.pressure);
                float endAngle = calculateAngle(renderer, (StrokePoint)curve.start, (StrokePoint)curve.end);

                // Estimate the curve length from ten straight pieces.
                double prevX = 0.0;
                double prevY = 0.0;
                float length = 0.0f;
                // Eleven samples at t = 0, 0.1, ..., 1 give the ten chords; the first sample only
                // seeds prevX and prevY.
                for(int step = 0; step <= 10; ++step) {
                    float t = ((float)step) / 10;
                    double curveX = Bezier.evaluate(t, ((StrokePoint)curve.start).x, ((StrokePoint)curve.control1).x, ((StrokePoint)curve.control2).x, ((StrokePoint)curve.end).x);
                    double curveY = Bezier.evaluate(t, ((StrokePoint)curve.start).y, ((StrokePoint)curve.control1).y, ((StrokePoint)curve.control2).y, ((StrokePoint)curve.end).y);
                    if(step > 0) {
                        double dx = curveX - prevX;
                        double dy = curveY - prevY;
                        length = (float)(Math.sqrt(dy * dy + dx * dx) + length);
                    }

                    prevY = curveY;
                    prevX = curveX;
                }

                // Rounding the length up gives the walk range; distance is scaled by it, so t =
                // distance / steps runs from 0 to 1.
                float steps = (float)Math.ceil(length);
                float distance = 0.0f;
                while(distance <= steps) {
                    float t = distance / steps;
                    float t2 = t * t;
                    float t3 = t2 * t;
                    float u = 1.0f - t;
                    float u2 = u * u;
                    float u3 = u2 * u;
                    // These are the cubic Bernstein weights, so x and y are the standard Bezier
                    // point at t.
                    float weight1 = u2 * 3.0f * t;
                    float weight2 = u * 3.0f * t2;
                    StrokePoint p0 = (StrokePoint)curve.start;
                    StrokePoint p1 = (StrokePoint)curve.control1;
                    StrokePoint p2 = (StrokePoint)curve.control2;
                    StrokePoint p3 = (StrokePoint)curve.end;
                    float x = p0.x * u3 + p1.x * weight1 + p2.x * weight2 + p3.x * t3;
                    float y = u3 * p0.y + weight1 * p1.y + weight2 * p2.y + p3.y * t3;
                    // Width and angle follow t cubed, so most of the change from the previous
                    // segment's values happens near the end of this segment.
                    float width = CoroutineLauncher.lerp(this.lastWidth, endWidth, t3);
                    float angle = CoroutineLauncher.lerp(this.lastAngle, endAngle, t3);
                    ((DiffCalculator)renderDataHost).stamp(x, y, width, angle, this.dirtyRect, renderSurfaceParams, renderer);
                    // Dabs are one unit apart up to width 10. Wider dabs step sqrt((width - 10)^2
                    // * spacing + 1); for example, width 14 with spacing 0.25 steps sqrt(5) ≈
                    // 2.24.
                    if(width <= 10.0f) {
                        distance += 1.0f;
                    }
                    else {
                        distance = (float)(Math.sqrt(Math.pow((double)(width - 10.0f), 2.0) * ((double)renderer.getSpacing()) + 1.0) + distance);
                    }
                }

                // Saving the end values lets the next segment, or the tail drawn in end, continue
                // from this point.
                this.lastWidth = endWidth;
                this.lastAngle = endAngle;
                StrokePoint last = (StrokePoint)curve.end;
                this.lastX = last.x;
                this.lastY = last.y;
                // Dropping the oldest point leaves three buffered, so the next accepted point
                // draws the following segment.
                this.pendingPoints.remove(0).recycle();
                control1.recycle();
                control2.recycle();
            }
        }

        return this.dirtyRect;
    }

    @Override  // drawing.stroke.BaseStrokeBuffer
    public RectF end(BaseRenderer renderer, RendererHost renderDataHost, LayoutParams renderSurfaceParams, boolean drawTail) {
        this.dirtyRect.setEmpty();
        // The tail is a straight segment to the raw currentPoint. It starts from the
        // second-to-last buffered point when three or more remain, or from the first when exactly
        // two remain.
        if(drawTail) {
            if(this.pendingPoints.size() >= 3) {
                this.addSegment(this.pendingPoints.get(this.pendingPoints.size() - 2), this.currentPoint, renderer, renderDataHost, renderSurfaceParams, this.dirtyRect);
            }
            else if(this.pendingPoints.size() == 2) {
                this.addSegment(this.pendingPoints.get(0), this.currentPoint, renderer, renderDataHost, renderSurfaceParams, this.dirtyRect);
            }
            else if(!this.pendingPoints.isEmpty() && !this.started) {
                StrokePoint point = this.currentPoint;
                float width = this.calculateWidth(renderer, point.pressure);
                ((DiffCalculator)renderDataHost).stamp(point.x, point.y, width, 90.0f, this.dirtyRect, renderSurfaceParams, renderer);
            }
        }

        // Every field below goes back to its constructor value so the brush can start a new
        // stroke; buffered and history points are recycled before their lists are cleared.
        this.lastWidth = -1.0f;
        this.lastAngle = 90.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        Iterator<StrokePoint> pendingIterator = this.pendingPoints.iterator();
        while(pendingIterator.hasNext()) {
            pendingIterator.next().recycle();
        }

        this.pendingPoints.clear();
        Iterator<StrokePoint> historyIterator = this.history.points.iterator();
        while(historyIterator.hasNext()) {
            historyIterator.next().recycle();
        }

        this.history.points.clear();
        StrokeSample sample = this.speedFilter;
        sample.minPressure = 0.06f;
        sample.maxPressure = 0.2f;
        sample.windowSize = 1000;
        sample.samplesLeft = 1000;
        sample.windowMin = 1f;
        sample.windowMax = 0f;
        return this.dirtyRect;
    }

    /**
     * Draws a straight line from start to end, interpolating position, width and angle linearly
     * from lastWidth and lastAngle to the values at end; the calculateWidth call here also counts
     * as a pressure sample.
     */
    public void addSegment(StrokePoint start, StrokePoint end, BaseRenderer renderer, RendererHost host, LayoutParams restrictedZone, RectF dirtyRect) {
        float startX = start.x;
        float startY = start.y;
        float endX = end.x;
        float endY = end.y;
        float width = this.calculateWidth(renderer, end.pressure);
        float angle = calculateAngle(renderer, start, end);
        float diagonal = (float)Math.hypot((double)startX - endX, (double)startY - endY);

        float distance = 0f;
        while(distance <= diagonal) {
            // The fraction is forced to 0 on the first step, so coincident endpoints give one dab
            // instead of 0/0.
            float y = distance == 0.0f ? 0.0f : distance / diagonal;
            float radius = CoroutineLauncher.lerp(this.lastWidth, width, y);
            float interpolatedX = CoroutineLauncher.lerp(startX, endX, y);
            float interpolatedY = CoroutineLauncher.lerp(startY, endY, y);
            float angle1 = CoroutineLauncher.lerp(this.lastAngle, angle, y);
            ((DiffCalculator)host).stamp(interpolatedX, interpolatedY, radius, angle1, dirtyRect, restrictedZone, renderer);
            if(radius <= 10.0f) {
                distance += 1.0f;
            }
            else {
                distance = (float)(Math.sqrt(Math.pow((double)(radius - 10.0f), 2.0) * (double)renderer.getSpacing() + 1.0) + distance);
            }
        }
    }
}
