/*
 * Immutable pen sample: every value is fixed in the constructor and only read back through
 * getters, so one point can be passed between caller and predictor without copying.
 */
package com.lenovo.lr.lrpenpredictionsdk;

/**
 * One pen sample given to, or predicted by, LRPenPrediction.
 */
public class TouchPoint {
    private final float x;
    private final float y;
    /**
     * Timestamp of the sample, in whatever unit the caller passes in.
     */
    private final long time;
    private final float pressure;
    private final float tilt;
    private final float orientation;

    public TouchPoint(float x, float y, long time, float pressure, float tilt, float orientation) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
        this.tilt = tilt;
        this.orientation = orientation;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTime() {
        return time;
    }

    public float getPressure() {
        return pressure;
    }

    public float getTilt() {
        return tilt;
    }

    public float getOrientation() {
        return orientation;
    }
}
