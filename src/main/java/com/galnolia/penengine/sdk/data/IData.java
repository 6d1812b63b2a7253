/*
 * Common read access to any data item's state, type and two rectangles.
 */
package com.galnolia.penengine.sdk.data;

import android.graphics.RectF;

import com.galnolia.penengine.sdk.operate.edit.DataType;

public interface IData {
    DataState getState();
    DataType getType();
    RectF getSaveRect();
    RectF getDrawRect();
}
