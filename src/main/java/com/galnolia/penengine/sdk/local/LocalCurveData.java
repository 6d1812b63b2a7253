/*
 * Exposes a native curve object through the ICurve interface by passing its stored handle to
 * CurveDataNativeImpl. Alpha, color and save width return 0 when the handle is 0, instead of
 * calling native code. The other native-backed getters pass the handle through unchecked. Pen
 * type, rotate angle, table id and table type always return 0 here.
 */
package com.galnolia.penengine.sdk.local;

import android.graphics.RectF;

import com.galnolia.penengine.impl.natives.data.CurveDataNativeImpl;
import com.galnolia.penengine.sdk.data.DataState;
import com.galnolia.penengine.sdk.data.ICurve;
import com.galnolia.penengine.sdk.data.IPoint;
import com.galnolia.penengine.sdk.operate.edit.DataType;

import java.util.ArrayList;
import java.util.List;

public class LocalCurveData implements ICurve {

    public long nativePtr;
    public LocalCurveData(long ptr){
        nativePtr = ptr;
    }

    @Override
    public int getAlpha() {
        return nativePtr != 0 ? CurveDataNativeImpl.getAlpha(nativePtr):0;
    }

    @Override
    public int getCurveColor() {
        return nativePtr != 0 ? CurveDataNativeImpl.getCurveColor(nativePtr):0;
    }

    @Override
    public float getCurveSaveWidth() {
        return nativePtr != 0 ? CurveDataNativeImpl.getCurveSaveWidth(nativePtr):0;
    }

    @Override
    public RectF getDrawRect() {
        return CurveDataNativeImpl.getDrawRect(nativePtr);
    }

    @Override
    public int getPenType() {
        return 0;
    }

    @Override
    public float getRotateAngle() {
        return 0;
    }

    @Override
    public List<? extends IPoint> getSavePoints() {
        // Native code returns one handle per saved point. Each handle is wrapped in a NativePoint,
        // in the same order.
        long[] pointPtrList = CurveDataNativeImpl.getSavePoints(this.nativePtr);

        if(null != pointPtrList){
            List<NativePoint> savePoints = new ArrayList<NativePoint>();
            for(int i=0; i< pointPtrList.length; i++)
                savePoints.add(new NativePoint(pointPtrList[i]));

            return savePoints;
        }

        // A null handle array gives null rather than an empty list. An empty array gives an empty
        // list.
        return null;
    }

    @Override
    public RectF getSaveRect() {
        return CurveDataNativeImpl.getSaveRect(nativePtr);
    }

    @Override
    public DataState getState() {
        return DataState.getState(CurveDataNativeImpl.getState(nativePtr));
    }

    @Override
    public int getTableId() {
        return 0;
    }

    @Override
    public int getTableType() {
        return 0;
    }

    @Override
    public DataType getType() {
        return DataType.getDataType(CurveDataNativeImpl.getType(nativePtr));
    }

}
