/*
 * Callbacks for a host that renders stamps with layout parameters and attaches a renderer.
 */
package live.renderer;

import android.graphics.RectF;

import brush.LayoutParams;

public interface RendererCallbacks {

    void render(float x, float y, float radius, float angle, RectF dirty, LayoutParams params, Renderer renderer);

    void attach(Renderer renderer);

}
