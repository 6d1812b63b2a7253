/*
 * Plain mutable holder of one canvas zoom state: native code reaches the public fields after
 * initId, while the Java side only sets them one by one and prints them with toString.
 */
package com.galnolia.penengine.sdk.operate.canvas;

/**
 * 缩放信息
 * A scale about (scaleCenterX, scaleCenterY) followed by an offset; fields stay public so native
 * code can read and write them.
 */
public class ScaleInfo {

    /**
     * Starts at 1, so a fresh info scales nothing until a caller or the native side sets another
     * factor.
     */
    public float scale = 1;
    public float offsetX;
    public float offsetY;
    public float scaleCenterX;
    public float scaleCenterY;

    public static native void initId();

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setScaleCenterX(float scaleCenterX) {
        this.scaleCenterX = scaleCenterX;
    }

    public void setScaleCenterY(float scaleCenterY) {
        this.scaleCenterY = scaleCenterY;
    }

    @Override
    public String toString() {
        return "ScaleInfo{" +
                "scale=" + scale +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", scaleCenterX=" + scaleCenterX +
                ", scaleCenterY=" + scaleCenterY +
                '}';
    }
}
