/*
 * Read access to one sampled point on a curve.
 */
package com.galnolia.penengine.sdk.data;

/**
 * 曲线点
 */
public interface IPoint {
    float getX();

    float getY();

    float getOrientation();

    float getTilt();

    float getPressure();

    long getTime();
}
