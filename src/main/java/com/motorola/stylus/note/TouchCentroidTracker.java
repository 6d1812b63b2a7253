/*
 * Tracks the average position of the pointers touching the screen. updateCentroid writes the
 * current centroid into centroid, and copies it to downCentroid when a gesture starts or when the
 * caller asks.
 */
package com.motorola.stylus.note;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public abstract class TouchCentroidTracker {
    public final float[] centroid = new float[2];
    public final float[] scratch = new float[2];

    public final float[] downCentroid = new float[2];

    public void updateCentroid(MotionEvent motionEvent, boolean z) {
        int actionIndex;
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        int pointerCount = motionEvent.getPointerCount();
        float[] fArr = this.centroid;
        // With a single pointer, its own position is the centroid.
        if (pointerCount == 1) {
            fArr[0] = motionEvent.getX();
            fArr[1] = motionEvent.getY();
        } else {
            int pointerCount2 = pointerCount;
            // A pointer that is going up is left out of the average.
            if (motionEvent.getActionMasked() == 6) {
                actionIndex = motionEvent.getActionIndex();
            } else {
                actionIndex = -1;
            }
            fArr[0] = 0.0f;
            fArr[1] = 0.0f;
            for (int i = 0; i < pointerCount2; i++) {
                if (i != actionIndex) {
                    fArr[0] = motionEvent.getX(i) + fArr[0];
                    fArr[1] = motionEvent.getY(i) + fArr[1];
                }
            }
            if (actionIndex != -1) {
                pointerCount2--;
            }
            // For example, three pointers at x 0, 30 and 60, with the middle one going up, sum to
            // 60 over two pointers and give 30. The divisor can't reach zero, because this branch
            // needs at least two pointers.
            fArr[0] = fArr[0] / ((float) pointerCount2);
            fArr[1] = fArr[1] / ((float) pointerCount2);
        }
        // Action 0 is ACTION_DOWN; z lets the caller reset the reference point at any other event.
        if (motionEvent.getActionMasked() == 0 || z) {
            float[] fArr2 = this.downCentroid;
            fArr2[0] = fArr[0];
            fArr2[1] = fArr[1];
        }
    }
}
