/*
 * Serializable pen settings: type code, color, size and alpha, defaulting to the ink pen type,
 * size 8 and alpha 100. The copy constructor copies all four fields, and the four-argument one
 * sets them directly.
 */
package com.galnolia.penengine.sdk.operate.touch;

import java.io.Serializable;

public class PenProp implements Serializable {
    //笔型
    public int penType = PenType.PEN_INK.getValue();
    //笔颜色
    public int penColor  = 0xFF000000;
    //笔尺寸
    public float penSize = 8;
    //笔透明度
    public int penAlpha = 100;


    @Override
    public String toString() {
        return "PenProp{" +
                "penType=" + penType +
                ", penColor=" + penColor +
                ", penSize=" + penSize +
                ", penAlpha=" + penAlpha +
                '}';
    }

    public void setPenAlpha(int penAlpha) {
        this.penAlpha = penAlpha;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public int getPenType() {
        return penType;
    }

    public PenProp() {
    }

    public PenProp(int penType, int penColor, float penSize, int alpha) {
        this.penType = penType;
        this.penColor = penColor;
        this.penSize = penSize;
        this.penAlpha = alpha;
    }

    /**
     * prop must not be null; all four fields are primitives, so the copy is independent of its
     * source.
     */
    public PenProp(PenProp prop) {
        penType =  prop.penType;
        penColor = prop.penColor;
        penSize = prop.penSize;
        penAlpha = prop.penAlpha;
    }

    /**
     * Declared native with no static initializer in this class, so nothing here calls it.
     */
    public static native void initId();

}
