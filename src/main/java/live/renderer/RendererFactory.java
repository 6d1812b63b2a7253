/*
 * Builds renderers from a packed style value: bits 41-48 select the class, then applyState
 * restores color, radius and flags. An unknown type yields null, which createStyledRenderer passes
 * on without applying state.
 */
package live.renderer;

import android.content.Context;
import android.graphics.Paint;

public final class RendererFactory {

    public final Context context;

    public RendererFactory(Context context) {
        this.context = context;
    }

    public final BaseRenderer createStyledRenderer(long value) {
        // For 0x806FF9A29FF the mask leaves 0x80000000000, which builds a ChalkRenderer.
        long type = value & 0x1FE0000000000L;
        BaseRenderer mul = createRenderer(type);
        if (mul != null) {
            // 0x9A29FF matches the base field's initial default; applyState uses 0xFFFFFFFF as the
            // color only for a zero state.
            mul.applyState(value, 0x9A29FF, 0xFFFFFFFF);
        }
        return mul;
    }

    public final BaseRenderer createRenderer(long id) {
        // == color renderer ==
        if (0x60000000000L == id) {
            BaseRenderer renderer = new FountainRenderer(context);
            renderer.paint.setXfermode(null);
            return renderer;
        }
        if (0x80000000000L == id) {
            return new ChalkRenderer(context);
        }
        if (0xA0000000000L == id) {
            return new GradientRenderer(context);
        }
        if (0xC0000000000L == id) {
            BaseRenderer renderer = new PathRenderer(context);
            renderer.paint.setStyle(Paint.Style.STROKE);
            renderer.paint.setStrokeJoin(Paint.Join.ROUND);
            return renderer;
        }
        if (0x140000000000L == id) {
            return new PeBigRenderer(context);
        }
        if (0x160000000000L == id) {
            return new PeSmallRenderer(context);
        }
        // Type 0x180000000000 builds a GradientRenderer too, whose own getId encodes as
        // 0xA0000000000.
        if (0x180000000000L == id) {
            return new GradientRenderer(context);
        }
        return null;
    }
}
