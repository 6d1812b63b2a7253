package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.data.PointDataNativeImpl;
import com.galnolia.penengine.sdk.data.IPoint;

/**
 * Reads each field of one native point through its handle on every call. Only the handle is stored
 * on the Java side.
 */
public class NativePoint implements IPoint {

    public long nativeHandle;

    public NativePoint(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }



    /**
     * 获取笔触的 orientation 值
     *
     * @return float
     */
    @Override
    public float getOrientation() {
        return PointDataNativeImpl.getOrientation(nativeHandle);
    }

    /**
     * 获取笔触的 pressure 值
     *
     * @return float
     */
    @Override
    public float getPressure() {
        return PointDataNativeImpl.getPressure(nativeHandle);
    }

    /**
     * 获取笔触的 tilt 值
     *
     * @return float
     */
    @Override
    public float getTilt() {
        return PointDataNativeImpl.getTilt(nativeHandle);
    }

    /**
     * The time arrives as a long from native code, and its unit is set there.
     */
    @Override
    public long getTime() {
        return PointDataNativeImpl.getTime(nativeHandle);
    }

    /**
     * 获取 X 轴上的坐标值
     *
     * @return float
     */
    @Override
    public float getX() {
        return PointDataNativeImpl.getX(nativeHandle);
    }

    /**
     * 获取 Y 轴上的坐标值
     *
     * @return float
     */
    @Override
    public float getY() {
        return PointDataNativeImpl.getY(nativeHandle);
    }
}
