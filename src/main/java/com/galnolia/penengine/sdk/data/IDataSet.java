/*
 * Read view of data items, curves and bitmaps.
 */
package com.galnolia.penengine.sdk.data;

import java.util.List;

public interface IDataSet {
    List<? extends IData> getAllData();

    List<? extends ICurve> getCurveList();

    List<? extends IData> getBitmapList();
}
