package com.galnolia.engineview.sdk.engine;

/**
 * PEN_NONE is disabled; the real pen types start at ordinal 1.
 */
public enum PenType {
    /**
     * 系统默认画笔 - 禁用
     */
    PEN_NONE,

    /**
     * 毛笔
     */
    PEN_INK,
    /**
     * 水笔
     */
    PEN_BALL,
    /**
     * 铅笔
     */
    PEN_PENCIL,
    /**
     * 荧光笔
     */
    PEN_MARK,
    /**
     * 水彩笔
     */
    PEN_WATERCOLOR,
    /**
     * 钢笔
     */
    PEN_FOUNTAIN,
    /**
     * 毛笔
     */
    PEN_CALLIGRAPHIC,
    /**
     * 刷子
     */
    PEN_BRUSH;
}
