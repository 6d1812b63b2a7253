/*
 * One sampled touch point: position, pressure, sample time, orientation and tilt. The two-argument
 * constructor sets only x and y, leaving pressure and tilt at 1 and time and orientation at 0. The
 * six-argument one sets every field. Loading the class runs the native initId hook once.
 */
package com.galnolia.penengine.sdk.operate.touch;

public class TouchPoint {
    public static native void initId();

    static {
        initId();
    }

    //点x坐标
    public float x;
    //点y坐标
    public float y;
    //点压力大小
    public float p = 1;
    //采集点时间
    public long time;
    //点倾角方向
    public float orientation;
    //点与屏幕夹角
    public float tilt = 1;

    public float getOrientation() {
        return orientation;
    }

    public float getP() {
        return p;
    }

    public float getTilt() {
        return tilt;
    }

    public long getTime() {
        return time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setP(float p) {
        this.p = p;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Takes values in the order x, y, p, time, orientation, tilt and stores all six unchanged, so
     * swapped arguments of the same type are not caught.
     */
    public TouchPoint(float x, float y, float p, long time, float orientation, float tilt) {
        this.x = x;
        this.y = y;
        this.p = p;
        this.time = time;
        this.orientation = orientation;
        this.tilt = tilt;
    }

    @Override
    public String toString() {
        return " TouchPoint{" +
                "x=" + x +
                ", y=" + y +
                ", p=" + p +
                ", time=" + time +
                ", orientation=" + orientation +
                ", tilt=" + tilt +
                '}';
    }
}
