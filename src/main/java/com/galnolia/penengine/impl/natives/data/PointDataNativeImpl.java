/*
 * Static JNI getters for one native point by handle: position, pressure, tilt and orientation as
 * floats, and time as a long.
 */
package com.galnolia.penengine.impl.natives.data;

public class PointDataNativeImpl {
    public static native float getX(long handleDataPoint);
    public static native float getY(long handleDataPoint);
    public static native float getPressure(long handleDataPoint);
    public static native long getTime(long handleDataPoint);
    public static native float getTilt(long handleDataPoint);
    public static native float getOrientation(long handleDataPoint);
}
