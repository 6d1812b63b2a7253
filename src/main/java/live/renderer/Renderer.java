/*
 * Contract for brush renderers: stamp a point into a dirty rectangle, optionally outline a path,
 * report filling and spacing.
 */
package live.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public interface Renderer {

    void draw(Canvas canvas, float x, float y, float radius, float angle, RectF dirty);

    default void drawOutline(Canvas canvas, Path path) {}

    boolean isFilled();

    default float getSpacing() { return 0.05f; }

}
