/*
 * Shape parameters of a brush as get/set pairs of ints, one pair per property. It extends
 * Serializable, so every implementation can be serialized. The names group into point spacing,
 * pressure, orientation, tip width and length, speed, tilt, velocity, smoothing and background
 * offset settings.
 */
package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

public interface IShapeParam extends Serializable {

    int getPointSpacing();
    void setPointSpacing(int value);


    int getPressureEffectSenson();
    void setPressureEffectSenson(int value);

    int getPressureEffectAlpha();
    void setPressureEffectAlpha(int value);

    int getOrientRandomEffect();
    void setOrientRandomEffect(int value);

    int getOrientEffect();
    void setOrientEffect(int value);

    /**
     * The tip properties come in begin, end and overall variants for both width and length, each a
     * separate int.
     */
    int getTipEffectBeginWidth();
    void setTipEffectBeginWidth(int value);

    int getTipEffectEndWidth();
    void setTipEffectEndWidth(int value);

    int getTipEffectWidth();
    void setTipEffectWidth(int value);

    int getTipEffectBeginLength();
    void setTipEffectBeginLength(int value);

    int getTipEffectEndLength();
    void setTipEffectEndLength(int value);

    int getTipEffectLength();
    void setTipEffectLength(int value);

    int getSpeedEffectAlpha();
    void setSpeedEffectAlpha(int value);

    int getSpeedEffectSize();
    void setSpeedEffectSize(int value);

    int getTiltEffect();
    void setTiltEffect(int value);

    int getVelocityEffectGrayThreshold();
    void setVelocityEffectGrayThreshold(int value);

    int getSmoothEffect();
    void setSmoothEffect(int value);

    int getBgOffsetRandom();
    void setBgOffsetRandom(int value);

}
