package app.doodle;

import android.content.Context;

/** The object eraser: it takes away whole strokes that it touches. */
public final class LineEraserRenderer extends EraserRenderer {
    public LineEraserRenderer(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "LineEraserRenderer";
    }

    @Override
    public long getFlag() {
        // OBJECT_ERASER is both flag and pen id, so findRenderer makes this class again from it.
        return NoteDataSource.OBJECT_ERASER;
    }
}
