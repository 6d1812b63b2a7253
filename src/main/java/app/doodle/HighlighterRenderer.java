package app.doodle;

import android.content.Context;
import android.graphics.Paint;

/** The highlighter: a wide, flat-ended stroke that the engine draws translucent. */
public final class HighlighterRenderer extends PlainPenRenderer {
    public HighlighterRenderer(Context context) {
        super(context, NoteDataSource.HIGHLIGHTER, "HighlighterRenderer");
        // The base constructor gives every pen a round cap; this replaces it with a flat one.
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }
}
