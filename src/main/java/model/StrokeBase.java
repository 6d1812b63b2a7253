package model;

import android.graphics.Matrix;

/**
 * Base of the stroke records: the transform the stroke is drawn with.
 */
public abstract class StrokeBase {
    /**
     * Final but mutable: strokes change this matrix in place and never replace it.
     */
    public final Matrix state = new Matrix();
}
