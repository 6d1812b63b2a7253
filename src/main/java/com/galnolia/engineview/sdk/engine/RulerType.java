package com.galnolia.engineview.sdk.engine;

/**
 * 尺子类型
 */
public enum RulerType{
    /**
     * 直尺
     */
    DEFAULT,

    /**
     * 等边三角形
     */
    TRIANGULAR_RULER,
    /**
     * 角度尺
     */
    ANGLE_RULER,
    /**
     * 半圆尺
     */
    SEMICIRCLE_RULER,
    /**
     * 直角三角尺
     */
    RIGHT_TRIANGULAR_RULER,
    /**
     * 等腰直角三角尺
     */
    ISOSCELES_TRIANGULAR_RULER,
    /**
     * 曲尺
     */
    WAVY_RULER,
    /**
     * 圆规尺
     */
    LOOP_RULER,

}
