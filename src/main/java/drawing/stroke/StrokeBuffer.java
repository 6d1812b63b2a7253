/*
 * Builds a pen stroke into a Path one point at a time and renders it in pieces through the host,
 * which is cast to DiffCalculator. add stores the newest point as endPoint and widens pathBounds
 * by a padded box around each point. From the third point on, unless isEnd is set, it hands
 * renderPath the box spanning startPoint to endPoint and then moves startPoint up. end renders the
 * remainder when flush is set and there are unrendered points, then clears everything and recycles
 * the pooled points. Both methods return the reused resultRect after emptying it.
 */
package drawing.stroke;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import canvas.DiffCalculator;

import live.renderer.BaseRenderer;
import live.renderer.Renderer;
import live.renderer.RendererHost;

import brush.LayoutParams;

public final class StrokeBuffer extends BaseStrokeBuffer {
    public final RectF resultRect = new RectF();
    public final ArrayList pendingPoints = new ArrayList();
    /**
     * Counts points added since the last end; it is compared with flushedCount to tell whether any
     * points are still unrendered.
     */
    public int pointCount;
    public Path path;
    public final RectF pointBounds = new RectF();
    public final RectF pathBounds = new RectF();
    public final RectF pointRect = new RectF();
    /**
     * Holds the last point rendered by add; together with endPoint it bounds the next piece to
     * redraw.
     */
    public StrokePoint startPoint;
    /**
     * Holds the newest point, a pooled object that is reused on every add until end recycles it.
     */
    public StrokePoint endPoint;
    /**
     * Holds pointCount as of the last render in add, so end renders again only if more points came
     * after it.
     */
    public int flushedCount;

    public StrokeBuffer(long cacheKey) {
        super(cacheKey);
    }

    @Override
    public final RectF end(BaseRenderer renderer, RendererHost rendererHost, LayoutParams layoutParams, boolean flush) {
        RectF resultRect = this.resultRect;
        resultRect.setEmpty();
        if (flush && this.flushedCount != this.pointCount) {
            // Padding is four times radii[1], matching add, so the final box is sized like the
            // earlier ones.
            float width = renderer.radii[1] * 4.0f;
            RectF bounds = this.pointBounds;
            computeBounds(width, bounds);
            ZoneMembershipFunction fn = new ZoneMembershipFunction(this, 1);
            ((DiffCalculator) rendererHost).renderPath(this.path, bounds, this.pathBounds, layoutParams, renderer, fn);
        }
        // The reset runs whether or not anything was rendered, so end always leaves the buffer
        // ready for a new stroke.
        this.pointCount = 0;
        this.flushedCount = 0;
        Path path = this.path;
        if (path != null) {
            path.reset();
            this.path = null;
        }
        this.pendingPoints.clear();
        StrokePoint strokePoint = this.endPoint;
        if (strokePoint != null) {
            // The field is nulled after recycle so this buffer never touches a point that the pool
            // may hand to someone else.
            strokePoint.recycle();
            this.endPoint = null;
        }
        StrokePoint strokePoint2 = this.startPoint;
        if (strokePoint2 != null) {
            strokePoint2.recycle();
            this.startPoint = null;
        }
        return resultRect;
    }

    @Override
    public final RectF add(StrokePoint point, Renderer renderer, RendererHost rendererHost, LayoutParams layoutParams, boolean isEnd) {
        StrokePoint strokePoint = this.endPoint;
        if (strokePoint == null) {
            StrokePoint obtain = StrokePoint.obtain();
            this.endPoint = obtain;
            strokePoint = obtain;
        }
        strokePoint.set(point);
        RectF resultRect = this.resultRect;
        resultRect.setEmpty();
        this.pointCount++;
        // For example, radii[1] of 2 gives padding 8, so a point at (10, 10) covers the box (2, 2)
        // to (18, 18).
        float f = ((BaseRenderer) renderer).radii[1] * 4.0f;
        RectF bounds = this.pointRect;
        float x = point.x;
        float y = point.y;
        bounds.set(x, y, x, y);
        bounds.inset(-f, -f);
        RectF bounds2 = this.pathBounds;
        // The first point starts the path with moveTo and sets pathBounds; each later point
        // extends it with lineTo and a union.
        if (this.path == null) {
            this.path = new Path();
            bounds2.setEmpty();
            this.path.moveTo(point.x, point.y);
            bounds2.set(bounds);
        } else {
            this.path.lineTo(point.x, point.y);
            bounds2.union(bounds);
        }
        // The first two points only build the path. With isEnd true nothing renders here and
        // flushedCount stays behind, so end renders the rest.
        if (!isEnd && this.pointCount > 2) {
            RectF bounds3 = this.pointBounds;
            computeBounds(f, bounds3);
            ZoneMembershipFunction fn = new ZoneMembershipFunction(this, 0);
            ((DiffCalculator) rendererHost).renderPath(this.path, bounds3, bounds2, layoutParams, renderer, fn);
            this.flushedCount = this.pointCount;
            StrokePoint strokePoint2 = this.startPoint;
            if (strokePoint2 == null) {
                StrokePoint obtain2 = StrokePoint.obtain();
                this.startPoint = obtain2;
                strokePoint2 = obtain2;
            }
            // The next piece to redraw starts from this point.
            strokePoint2.set(point);
        }
        return resultRect;
    }

    /**
     * Builds the box between startPoint and endPoint and grows it by padding on every side. If
     * only one point is set, the box is that point padded; if neither is set, it is empty and
     * unpadded. For example, start (0, 5), end (4, 1) and padding 2 give (-2, -1, 6, 7).
     */
    public final void computeBounds(float padding, RectF bounds) {
        StrokePoint strokePoint = this.startPoint;
        StrokePoint strokePoint2 = this.endPoint;
        if (strokePoint == null && strokePoint2 == null) {
            bounds.setEmpty();
            return;
        }
        if (strokePoint == null) {
            float x = strokePoint2.x;
            float y = strokePoint2.y;
            bounds.set(x, y, x, y);
        } else if (strokePoint2 == null) {
            float x2 = strokePoint.x;
            float y2 = strokePoint.y;
            bounds.set(x2, y2, x2, y2);
        } else {
            bounds.set(Math.min(strokePoint.x, strokePoint2.x), Math.min(strokePoint.y, strokePoint2.y),
                    Math.max(strokePoint.x, strokePoint2.x), Math.max(strokePoint.y, strokePoint2.y));
        }
        bounds.inset(-padding, -padding);
    }
}
