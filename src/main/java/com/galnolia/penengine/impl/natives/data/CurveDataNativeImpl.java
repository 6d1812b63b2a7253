/*
 * Static JNI getters that read one native curve through its long handle: colour, alpha, width,
 * type, state, points and two rectangles.
 */
package com.galnolia.penengine.impl.natives.data;

import android.graphics.RectF;

public class CurveDataNativeImpl {
    public static native int getAlpha(long handleDataCurve);
    public static native int getCurveColor(long handleDataCurve);
    public static native float getCurveSaveWidth(long handleDataCurve);
    public static native int getType(long handleDataCurve);
    /**
     * Each element is a long handle, the form that PointDataNativeImpl's getters take.
     */
    public static native long[] getSavePoints(long handleDataCurve);
    public static native int getState(long handleDataCurve);

    public static native RectF getSaveRect(long handleDataCurve);
    public static native RectF getDrawRect(long handleDataCurve);
}
