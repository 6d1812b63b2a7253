/*
 * Holds a serializable set of integer touch-stroke effect settings, all starting at zero. Each is
 * a public field with a getter and setter that assign or return it directly, so values are never
 * validated or clamped here.
 */
package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

/**
 * Only int fields, so Java object serialization covers the whole state.
 */
public class TouchParams implements Serializable {
    public int pressureEffectSize = 0;

    /**
     * 速度线宽
     */
    public int velocityEffectSize = 0;
    /**
     * 倾斜变化
     */
    public int tiltEffectSize = 0;
    /**
     * 笔锋长度
     */
    public int tipEffectBeginLength = 0;
    /**
     * The four tipEffect begin and end fields are stored independently; nothing here ties widths
     * to lengths.
     */
    public int tipEffectBeginWidth = 0;
    public int tipEffectEndLength = 0;

    public int tipEffectEndWidth = 0;

    public int smoothEffect = 0;

    public int getPressureEffectSize() {
        return pressureEffectSize;
    }
    public int getTipEffectBeginWidth() {
        return tipEffectBeginWidth;
    }

    public int getVelocityEffectSize() {
        return velocityEffectSize;
    }
    public int getTiltEffectSize() {
        return tiltEffectSize;
    }
    public int getTipEffectBeginLength() {
        return tipEffectBeginLength;
    }

    public int getSmoothEffect() {
        return smoothEffect;
    }
    public int getTipEffectEndLength() {
        return tipEffectEndLength;
    }

    public int getTipEffectEndWidth() {
        return tipEffectEndWidth;
    }

    /**
     * Accepts any int, including negatives, and overwrites the field with no other side effect.
     */
    public void setPressureEffectSize(int pressureEffectSize) {
        this.pressureEffectSize = pressureEffectSize;
    }
    public void setSmoothEffect(int smoothEffect) {
        this.smoothEffect = smoothEffect;
    }

    public void setTiltEffectSize(int tiltEffectSize) {
        this.tiltEffectSize = tiltEffectSize;
    }
    public void setVelocityEffectSize(int velocityEffectSize) {
        this.velocityEffectSize = velocityEffectSize;
    }
    public void setTipEffectBeginLength(int tipEffectBeginLength) {
        this.tipEffectBeginLength = tipEffectBeginLength;
    }
    public void setTipEffectBeginWidth(int tipEffectBeginWidth) {
        this.tipEffectBeginWidth = tipEffectBeginWidth;
    }
    public void setTipEffectEndLength(int tipEffectEndLength) {
        this.tipEffectEndLength = tipEffectEndLength;
    }
    /**
     * Last setter; as with the rest, the new value is visible at once through the getter or the
     * field itself.
     */
    public void setTipEffectEndWidth(int tipEffectEndWidth) {
        this.tipEffectEndWidth = tipEffectEndWidth;
    }
}
