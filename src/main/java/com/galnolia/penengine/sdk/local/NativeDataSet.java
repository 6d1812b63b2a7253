/*
 * Wraps a native data-set handle and turns each handle array returned by DataSetNativeImpl into a
 * list of Java wrappers, one per handle, in native order. No other state is kept, so each call
 * queries native code again and builds new wrapper objects.
 */
package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.data.DataSetNativeImpl;
import com.galnolia.penengine.sdk.data.ICurve;
import com.galnolia.penengine.sdk.data.IData;
import com.galnolia.penengine.sdk.data.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class NativeDataSet implements IDataSet {
    /**
     * Handle given by the creator; it is used as-is and is never checked for 0 or freed here.
     */
    public long nativeHandle;

    public NativeDataSet(long hNative) {
        this.nativeHandle = hNative;
    }
    /**
     * 获取所有数据集合
     *
     * @return IData
     */
    @Override
    public List<? extends IData> getAllData() {
        // Each handle becomes a LocalCurveData, the same as in getCurveList. A null array yields
        // null, while an empty array yields an empty list.
        long[] hsDatas= DataSetNativeImpl.getALlData(nativeHandle);
        if (hsDatas!=null){
            List<LocalCurveData> list= new ArrayList<>();
            for (int i = 0; i < hsDatas.length; i++) {
                list.add(new LocalCurveData(hsDatas[i]));
            }
            return list;
        }
        return null;
    }

    /**
     * 获取所有图片数据集合
     *
     * @return IData
     */
    @Override
    public List<? extends IData> getBitmapList() {
        long[] hsDatas= DataSetNativeImpl.getBitmapList(nativeHandle);
        if (hsDatas!=null){
            List<LocalBitmapData> list= new ArrayList<>();
            for (int i = 0; i < hsDatas.length; i++) {
                list.add(new LocalBitmapData(hsDatas[i]));
            }
            return list;
        }
        return null;
    }

    /**
     * 获取所有笔迹数据集合
     *
     * @return List<ICurve>
     */
    @Override
    public List<? extends ICurve> getCurveList() {
        long[] hsDatas= DataSetNativeImpl.getCurveList(nativeHandle);
        if (hsDatas!=null){
            List<LocalCurveData> list= new ArrayList<>();
            for (int i = 0; i < hsDatas.length; i++) {
                list.add(new LocalCurveData(hsDatas[i]));
            }
            return list;
        }
        return null;
    }
}
