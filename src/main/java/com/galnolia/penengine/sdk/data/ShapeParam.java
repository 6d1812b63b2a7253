/*
 * Holds a serializable set of integer stroke-shape settings as public fields, each with a matching
 * getter and setter that read or write the field directly. No accessor validates or clamps its
 * value, and callers may also touch the fields without the accessors, which changes the same
 * state. Every field starts at zero except pointSpacing, which starts at 10.
 */
package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

/**
 * Implements Serializable with only int fields, so an instance's whole state goes through Java
 * object serialization.
 */
public class ShapeParam implements Serializable {
    public int pressureEffectSenson = 0;

    /**
     * 透明度
     */
    public int pressureEffectAlpha = 0;
    /**
     * 倾斜变化
     */
    public int tiltEffect = 0;
    /**
     * 倾角跟随
     */
    public int orientEffect = 0;
    /**
     * 速度大小
     */
    public int speedEffectSize = 0;
    /**
     * 速度透明度
     */
    public int speedEffectAlpha = 0;
    /**
     * 笔锋长度
     */
    public int tipEffectLength = 0;
    /**
     * Width partner of tipEffectLength above; the two are stored independently and neither limits
     * the other.
     */
    public int tipEffectWidth = 0;
    /**
     * 防抖
     */
    public int smoothEffect = 0;
    /**
     * Separate begin and end length and width values, independent of the overall tipEffectLength
     * and tipEffectWidth fields; nothing here keeps them consistent.
     */
    public int tipEffectBeginLength = 0;
    public int tipEffectBeginWidth = 0;
    public int tipEffectEndLength = 0;
    public int tipEffectEndWidth = 0;
    /**
     * Threshold value with no bounds enforced; any int, negative included, is kept as set.
     */
    public int velocityEffectGrayThreshold = 0;
    /****随机倾角效果*/
    public int orientRandomEffect = 0;
    /*** 点分率 */
    public int pointSpacing  =10;
    /**
     * Last field; inside this class it is read and written only through getBgOffsetRandom and
     * setBgOffsetRandom.
     */
    public int bgOffsetRandom = 0;

    public int getBgOffsetRandom() {
        return bgOffsetRandom;
    }

    public int getTiltEffect() {
        return tiltEffect;
    }

    public int getOrientEffect() {
        return orientEffect;
    }

    public int getOrientRandomEffect() {
        return orientRandomEffect;
    }

    public int getPointSpacing() {
        return pointSpacing;
    }

    public int getPressureEffectAlpha() {
        return pressureEffectAlpha;
    }

    /**
     * Returns the current field value, which is 0 unless a setter or direct field write changed
     * it.
     */
    public int getPressureEffectSenson() {
        return pressureEffectSenson;
    }

    public int getSmoothEffect() {
        return smoothEffect;
    }

    public int getSpeedEffectAlpha() {
        return speedEffectAlpha;
    }

    public int getSpeedEffectSize() {
        return speedEffectSize;
    }

    public int getTipEffectBeginLength() {
        return tipEffectBeginLength;
    }

    public int getTipEffectBeginWidth() {
        return tipEffectBeginWidth;
    }

    public int getTipEffectEndLength() {
        return tipEffectEndLength;
    }

    public int getTipEffectEndWidth() {
        return tipEffectEndWidth;
    }

    public int getTipEffectLength() {
        return tipEffectLength;
    }

    public int getTipEffectWidth() {
        return tipEffectWidth;
    }

    public int getVelocityEffectGrayThreshold() {
        return velocityEffectGrayThreshold;
    }

    public void setBgOffsetRandom(int bgOffsetRandom) {
        this.bgOffsetRandom = bgOffsetRandom;
    }

    public void setOrientEffect(int orientEffect) {
        this.orientEffect = orientEffect;
    }

    public void setOrientRandomEffect(int orientRandomEffect) {
        this.orientRandomEffect = orientRandomEffect;
    }

    /**
     * Stores any int as given, including zero or negative spacing, so callers must keep the value
     * meaningful themselves.
     */
    public void setPointSpacing(int pointSpacing) {
        this.pointSpacing = pointSpacing;
    }

    public void setPressureEffectAlpha(int pressureEffectAlpha) {
        this.pressureEffectAlpha = pressureEffectAlpha;
    }

    public void setPressureEffectSenson(int pressureEffectSenson) {
        this.pressureEffectSenson = pressureEffectSenson;
    }

    public void setSmoothEffect(int smoothEffect) {
        this.smoothEffect = smoothEffect;
    }

    public void setSpeedEffectAlpha(int speedEffectAlpha) {
        this.speedEffectAlpha = speedEffectAlpha;
    }

    public void setSpeedEffectSize(int speedEffectSize) {
        this.speedEffectSize = speedEffectSize;
    }

    public void setTiltEffect(int tiltEffect) {
        this.tiltEffect = tiltEffect;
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

    public void setTipEffectEndWidth(int tipEffectEndWidth) {
        this.tipEffectEndWidth = tipEffectEndWidth;
    }

    public void setTipEffectLength(int tipEffectLength) {
        this.tipEffectLength = tipEffectLength;
    }

    public void setTipEffectWidth(int tipEffectWidth) {
        this.tipEffectWidth = tipEffectWidth;
    }

    /**
     * Like every setter here it only assigns its field; no other field changes and nothing is
     * notified.
     */
    public void setVelocityEffectGrayThreshold(int velocityEffectGrayThreshold) {
        this.velocityEffectGrayThreshold = velocityEffectGrayThreshold;
    }
}
