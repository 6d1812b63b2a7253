package com.galnolia.penengine.sdk.operate.touch;

/**
 * Values are not contiguous, so do not use ordinal() in place of getValue.
 */
public enum PenType {

    PEN_NONE(0),//空笔型
    PEN_INK(1),//笔型(圆笔)
    PEN_BALLPOINT(2),//圆珠笔
    PEN_PENCIL(3),//铅笔
    PEN_MARK(4),//记号笔
    PEN_WATERCOLOR(10),//水彩笔
    PEN_FOUNTAIN(13),//水笔
    PEN_CALLIGRAPHIC(14),//书法笔
    PEN_BRUSH(19),//毛笔
    ;
    public final int value;

    PenType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
