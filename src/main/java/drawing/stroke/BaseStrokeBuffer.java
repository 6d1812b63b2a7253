package drawing.stroke;

import android.graphics.RectF;

import live.renderer.BaseRenderer;
import live.renderer.Renderer;
import live.renderer.RendererHost;

import brush.LayoutParams;

/**
 * Base for buffers that build up a stroke point by point; cacheKey is set once at construction and
 * never changed.
 */
public abstract class BaseStrokeBuffer {
    private final RectF result = new RectF();
    public final long cacheKey;

    /* Adds a point to the stroke buffer and returns the area to redraw.
     */
    public abstract RectF add(StrokePoint point, Renderer renderer, RendererHost rendererHost,
                       LayoutParams layoutParams, boolean isEnd);

    /* Finishes the stroke, rendering points not yet drawn if isEnd is true.
     Returns the area to redraw.
     */
    public abstract RectF end(BaseRenderer renderer, RendererHost rendererHost, LayoutParams layoutParams,
                       boolean isEnd);

    public BaseStrokeBuffer(long cacheKey) {
        this.cacheKey = cacheKey;
    }
}
