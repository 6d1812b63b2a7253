/*
 * Holds the eraser settings as one value: mode, shape, radius and a size given as a point. Both
 * constructors build their own PointF for the size, so the new object does not share that point
 * with its source, while setEraserSize and getEraserSize hand the same PointF object in and out.
 */
package com.galnolia.penengine.sdk.operate.touch;

import android.graphics.PointF;

public class DeleteProp {
    public EraserMode eraserMode;
    public EraserType eraserType;
    public float eraserRadius;
    public PointF eraserSize;

    /**
     * Copies every field of deleteProp, which must not be null; a null eraserSize stays null here
     * rather than being created.
     */
    public DeleteProp(DeleteProp deleteProp) {
        eraserMode = deleteProp.eraserMode;
        eraserType = deleteProp.eraserType;
        eraserRadius = deleteProp.eraserRadius;
        if (deleteProp.eraserSize != null) {
            eraserSize = new PointF(deleteProp.eraserSize.x, deleteProp.eraserSize.y);
        }
    }

    /**
     * eraserSize is read at once, so passing null throws NullPointerException.
     */
    public DeleteProp(EraserMode eraserMode, EraserType eraserType, float eraserRadius, PointF eraserSize) {
        this.eraserMode = eraserMode;
        this.eraserType = eraserType;
        this.eraserRadius = eraserRadius;
        this.eraserSize = new PointF(eraserSize.x, eraserSize.y);
    }

    public EraserMode getEraserMode() {
        return eraserMode;
    }

    public float getEraserRadius() {
        return eraserRadius;
    }

    public PointF getEraserSize() {
        return eraserSize;
    }

    public EraserType getEraserType() {
        return eraserType;
    }

    public void setEraserMode(EraserMode eraserMode) {
        this.eraserMode = eraserMode;
    }

    public void setEraserRadius(float eraserRadius) {
        this.eraserRadius = eraserRadius;
    }

    public void setEraserSize(PointF eraserSize) {
        this.eraserSize = eraserSize;
    }

    public void setEraserType(EraserType eraserType) {
        this.eraserType = eraserType;
    }

    @Override
    public String toString() {
        return "DeleteProp{" +
                "eraserMode=" + eraserMode +
                ", eraserType=" + eraserType +
                ", eraserRadius=" + eraserRadius +
                ", eraserSize=" + eraserSize +
                '}';
    }
}
