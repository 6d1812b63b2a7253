package app.doodle;

import android.content.Context;
import android.graphics.DashPathEffect;

/** The lasso: it selects the strokes inside the dashed line that it draws. */
public final class LassoRenderer extends Renderer {
    public LassoRenderer(Context context) {
        super(context);
        // Dashes of 12 px drawn, 8 px skipped, starting with a dash.
        paint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0f));
    }

    @Override
    public String getName() {
        return "LassoRenderer";
    }

    @Override
    public int getType() {
        // 4 is the select type, for which skipsHistory keeps only a move's newest sample.
        return 4;
    }
}
