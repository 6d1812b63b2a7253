/*
 * Draws a stroke of constant width by stamping dabs along straight lines between successive input
 * points. placeholderPoint remembers the last point drawn: the first point of a stroke is stamped
 * once, and each later point draws the line from the remembered point to itself. add clears and
 * returns the same dirtyRect instance on every call. end clears that rect and recycles the
 * placeholder point.
 */
package drawing.stroke;

import android.graphics.RectF;

import canvas.DiffCalculator;

import common.CoroutineLauncher;

import brush.LayoutParams;

import live.renderer.BaseRenderer;
import live.renderer.Renderer;
import live.renderer.RendererHost;

public final class FixedBrush extends BaseStrokeBuffer {
    public final RectF dirtyRect;
    // (-1, -1) marks that no previous point has been drawn yet.
    public final StrokePoint placeholderPoint;

    public FixedBrush(long strokeId) {
        super(strokeId);
        this.dirtyRect = new RectF();
        this.placeholderPoint = StrokePoint.obtainAt(-1.0f, -1.0f);
    }

    public final void drawSegment(StrokePoint point, Renderer renderer, RendererHost host, LayoutParams layout, RectF rect) {
        StrokePoint placeholder = this.placeholderPoint;
        if (placeholder.x == -1.0f && placeholder.y == -1.0f) {
            float x = point.x;
            float y = point.y;
            BaseRenderer baseRenderer = (BaseRenderer) renderer;
            float[] radii = baseRenderer.radii;
            // Width is the mean of the renderer's two radii, for example radii 4 and 8 give 6, and
            // it does not depend on the point's pressure.
            float width = (radii[1] + radii[0]) / 2.0f;
            ((DiffCalculator)host).stamp(x, y, width, 0.0f, rect, layout, renderer);
        } else {
            BaseRenderer baseRenderer = (BaseRenderer) renderer;
            float[] radii = baseRenderer.radii;
            float width = (radii[1] + radii[0]) / 2.0f;
            float startX = placeholder.x;
            float startY = placeholder.y;
            float endX = point.x;
            float endY = point.y;
            float distance = (float) Math.hypot((double) startX - endX, (double) startY - endY);
            float currentDistance = 0.0f;
            while (currentDistance <= distance) {
                // The fraction is 0 on the first step, which avoids 0/0 when both points coincide;
                // in that case exactly one dab is stamped at the start point.
                float factor = currentDistance == 0.0f ? 0.0f : currentDistance / distance;
                float x = CoroutineLauncher.lerp(startX, endX, factor);
                float y = CoroutineLauncher.lerp(startY, endY, factor);
                ((DiffCalculator)host).stamp(x, y, width, 0.0f, rect, layout, renderer);
                // Dabs are one unit apart up to width 10. Wider dabs step sqrt(1 + (width - 10)^2
                // * spacing), for example width 20 with spacing 0.5 steps sqrt(51) ≈ 7.14.
                if (!(width <= 10.0f)) {
                    double spacing = baseRenderer.getSpacing();
                    currentDistance += (float) Math.sqrt(1.0 + (Math.pow(width - 10.0f, 2.0) * spacing));
                } else {
                    currentDistance += 1.0f;
                }
            }
        }
        // Remembering the point makes the next call draw from here; a real point at exactly (-1,
        // -1) would be treated as a fresh start.
        placeholder.set(point);
    }

    @Override  // drawing.stroke.BaseStrokeBuffer
    public RectF add(StrokePoint point, Renderer renderer, RendererHost host, LayoutParams layout, boolean isEnd) {
        RectF dirtyRect = this.dirtyRect;
        dirtyRect.setEmpty();
        this.drawSegment(point, renderer, host, layout, dirtyRect);
        return dirtyRect;
    }

    @Override  // drawing.stroke.BaseStrokeBuffer
    public RectF end(BaseRenderer renderer, RendererHost renderDataHost, LayoutParams renderSurfaceParams, boolean drawTail) {
        RectF dirtyRect = this.dirtyRect;
        dirtyRect.setEmpty();
        this.placeholderPoint.recycle();
        return dirtyRect;
    }
}
