package com.motorola.stylus.note;

import android.graphics.RectF;

/**
 * The rect helper of the note layers: a layer's drawn bounds grow by each item's bounds.
 */
public final class DatabaseProvider {

    private DatabaseProvider() {
    }

    /** Grows target to hold rect; an empty target takes rect itself, an empty rect changes nothing. */
    public static void unionRect(RectF target, RectF rect) {
        // target is changed in place; rect stays as it is.
        target.union(rect);
    }
}
