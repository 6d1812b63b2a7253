package canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import brush.LayoutParams;

import java.util.function.Function;

import live.renderer.Renderer;
import live.renderer.RendererHost;

/**
 * Render host of the live message brushes: the stroke buffers stamp renderer shapes and stroke
 * paths onto its bitmap, and it keeps the area changed since the last reset.
 */
public class DiffCalculator implements RendererHost {
    public final Bitmap bitmap;
    public final Canvas canvas;
    public final int width;
    public final int height;
    /**
     * Union of all that was drawn since reset, by stamps and paths alike.
     */
    public final RectF dirty = new RectF();
    public Renderer renderer;

    public DiffCalculator(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /** Draws one stamp of the renderer at (x, y) and grows rect by the area it covered. */
    public void stamp(float x, float y, float radius, float angle, RectF rect, LayoutParams params, Renderer renderer) {
        // The renderer fills covered with the stamp's area.
        RectF covered = new RectF();
        renderer.draw(this.canvas, x, y, radius, angle, covered);
        // An empty covered area leaves both rectangles as they were.
        rect.union(covered);
        this.dirty.union(covered);
    }

    @Override
    public void render(float x, float y, float radius, float angle, RectF dirty, LayoutParams params, Renderer renderer) {
        stamp(x, y, radius, angle, dirty, params, renderer);
    }

    @Override
    public void attach(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Strokes the path with the renderer inside bounds, the span added since the last draw, and
     * hands this host to visit, which records it among the stroke's drawn-to hosts.
     */
    public void renderPath(Path path, RectF bounds, RectF pathBounds, LayoutParams params, Renderer renderer, Function visit) {
        // A span outside the path draws nothing, and visit does not record this host.
        if (!RectF.intersects(bounds, pathBounds)) {
            return;
        }
        this.canvas.save();
        // Clipped to the new span so the earlier part of the path is not drawn over again.
        this.canvas.clipRect(bounds);
        renderer.drawOutline(this.canvas, path);
        // Restoring drops the clip before later stamps and paths.
        this.canvas.restore();
        // The whole span is counted as changed, not only the pixels drawn.
        this.dirty.union(bounds);
        visit.apply(this);
    }

    /** Starts a new stroke: nothing changed yet. */
    public void reset() {
        // The next union then takes the first area as it is.
        this.dirty.setEmpty();
    }
}
