/*
 * Pairs an array of touch points with a PenProp; the constructor leaves both null, so they are set
 * only through the setters or the public fields.
 */
package com.galnolia.penengine.sdk.operate.touch;

public class TouchStroke {
    public static native void initId();

    public TouchPoint[] points;

    public PenProp penProp;

    public PenProp getPenProp() {
        return penProp;
    }

    public TouchPoint[] getPoints() {
        return points;
    }

    public void setPenProp(PenProp penProp) {
        this.penProp = penProp;
    }

    public void setPoints(TouchPoint[] points) {
        this.points = points;
    }

    public TouchStroke() {
    }
}
