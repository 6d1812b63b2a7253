/*
 * Lazy list over native curve handles. It stores the long array and creates a LocalCurveData only
 * when an index is read.
 */
package com.galnolia.penengine.sdk.data;

import com.galnolia.penengine.sdk.local.LocalCurveData;

public class ListCurve {

    public long[] pCurves;

    public ListCurve() {
    }

    public ICurve get(int index) {
        // Builds a new wrapper on each call and needs 0 <= index < size(). A null array throws
        // NullPointerException.
        return new LocalCurveData(pCurves[index]);
    }

    public long[] getPCurves() {
        return pCurves;
    }

    public void setPCurve(long[] pCurve) {
        this.pCurves = pCurve;
    }

    public int size() {
        // A null array counts as size 0.
        return pCurves == null? 0 : pCurves.length;
    }

    public static native void initId();
}
