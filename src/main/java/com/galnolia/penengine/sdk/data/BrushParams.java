/*
 * Groups the curve, blend, shape and touch parameter sets for one brush with its name, type and
 * id. The static block calls the native initId when the class loads, so the native library must be
 * loaded first or loading fails with UnsatisfiedLinkError. The getters for the four groups create
 * a default instance on first access and keep it, so later calls return the same object. A setter
 * given null is undone on the next get.
 */
package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

public class BrushParams implements Serializable {

    static {
        // Runs once per class load, before any constructor.
        initId();
    }

    public CurveParams curveParams;
    public BlendParams blendParams;
    public ShapeParam shapeParam;
    public TouchParams touchParams;
    public String brushName;
    public int type;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int brushId;

    public BrushParams(int brushId) {
        this.brushId = brushId;
    }

    public BrushParams() {
    }


    public static native void initId();

    public BlendParams getBlendParams() {
        // Lazy creation means this never returns null, and changes to the returned object change
        // this brush.
        if (blendParams == null) {
            blendParams = new BlendParams();
        }
        return blendParams;
    }

    public int getBrushId() {
        return brushId;
    }

    public String getBrushName() {
        return brushName;
    }

    public CurveParams getCurveParams() {
        if (curveParams == null) {
            curveParams = new CurveParams();
        }
        return curveParams;
    }

    public ShapeParam getShapeParam() {
        if (shapeParam == null) {
            shapeParam = new ShapeParam();
        }
        return shapeParam;
    }

    public TouchParams getTouchParams() {
        if (touchParams == null) {
            touchParams = new TouchParams();
        }
        return touchParams;
    }

    public int getType() {
        return type;
    }

    public void setBlendParams(BlendParams blendParams) {
        this.blendParams = blendParams;
    }

    public void setBrushId(int brushId) {
        this.brushId = brushId;
    }

    public void setBrushName(String brushName) {
        this.brushName = brushName;
    }

    public void setCurveParams(CurveParams curveParams) {
        this.curveParams = curveParams;
    }

    public void setShapeParam(ShapeParam shapeParam) {
        this.shapeParam = shapeParam;
    }

    public void setTouchParams(TouchParams touchParams) {
        this.touchParams = touchParams;
    }

    public void setType(int type) {
        this.type = type;
    }
}
