/*
 * Keeps no state, and its constructor creates a 20 by 15 PointF and discards it.
 */
package com.galnolia.engineview.sdk.engine;

import android.graphics.PointF;

public class DeleteProp {

    public DeleteProp() {
        new PointF(20.0F, 15.0F);
    }
}
