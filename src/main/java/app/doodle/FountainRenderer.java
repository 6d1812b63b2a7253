/*
 * Renderer that also copies the colour onto its paint and keeps its size as a pair in point: the
 * smallest size and the chosen one.
 */
package app.doodle;

import android.content.Context;

public final class FountainRenderer extends Renderer {
    public FountainRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "FountainRenderer";
    }

    @Override
    public final long getFlag() {
        return 6597069766656L;
    }

    @Override
    public final void setColorInternal(int color, boolean flag) {
        super.setColorInternal(color, flag);
        this.paint.setColor(color);
    }

    @Override
    public final void setSizeIndex(int sizeIndex) {
        // sizeIndex must be within sizes; index 0 makes both entries equal. The base setSizeIndex
        // is not called.
        float minSize = sizes[0];
        float f = sizes[sizeIndex];
        float[] tmp = this.point;
        tmp[0] = minSize;
        tmp[1] = f;
    }
}
