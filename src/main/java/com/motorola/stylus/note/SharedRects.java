package com.motorola.stylus.note;

import android.graphics.RectF;

/**
 * Something with a bounding box that grows by union; {@link #ZERO} marks a box not set yet.
 */
public interface SharedRects {
    /**
     * This is one shared RectF. Writing into it changes it for every user.
     */
    RectF ZERO = new RectF();

    RectF getRect();

    SharedRects union(RectF rectF);
}
