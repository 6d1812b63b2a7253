/*
 * Returns arrays of long handles for a data set's curves, its bitmaps, or all of its data.
 */
package com.galnolia.penengine.impl.natives.data;

public class DataSetNativeImpl {
    public static native long[] getCurveList(long handleDataSet);

    public static native long[] getBitmapList(long handleDataSet);

    public static native long[] getALlData(long handleDataSet);
}
