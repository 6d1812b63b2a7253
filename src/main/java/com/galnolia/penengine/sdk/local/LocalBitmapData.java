/*
 * Wraps a native bitmap-data handle and answers the IBitmap getters by passing that handle to
 * native calls. Only the path comes from the bitmap-specific native class.
 */
package com.galnolia.penengine.sdk.local;

import android.graphics.RectF;

import com.galnolia.penengine.impl.natives.data.BitmapDataNativeImpl;
import com.galnolia.penengine.impl.natives.data.CurveDataNativeImpl;
import com.galnolia.penengine.sdk.data.DataState;
import com.galnolia.penengine.sdk.data.IBitmap;
import com.galnolia.penengine.sdk.operate.edit.DataType;

public class LocalBitmapData implements IBitmap {
    public long nativePtr;
    public LocalBitmapData(long ptr){
        nativePtr = ptr;
    }

    @Override
    public RectF getDrawRect() {
        // Drawing rect, save rect, state and type are read through the curve-data native calls
        // with the same handle. Unlike LocalCurveData, none of these getters check for a zero
        // handle.
        return CurveDataNativeImpl.getDrawRect(nativePtr);
    }

    @Override
    public String getPath() {
        return BitmapDataNativeImpl.getPath(nativePtr);
    }

    @Override
    public RectF getSaveRect() {
        return CurveDataNativeImpl.getSaveRect(nativePtr);
    }

    @Override
    public DataState getState() {
        // The native state code is turned into a DataState by DataState.getState.
        return DataState.getState(CurveDataNativeImpl.getState(nativePtr));
    }

    @Override
    public DataType getType() {
        return DataType.getDataType(CurveDataNativeImpl.getType(nativePtr));
    }
}
