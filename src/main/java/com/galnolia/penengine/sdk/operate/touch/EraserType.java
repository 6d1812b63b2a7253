/*
 * Lists the two eraser shapes together with their integer codes.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum EraserType {
    CIRCLE(0x00),       //圆形橡皮擦
    RECT(0x01),        //矩形橡皮擦
    ;
    public int value;

    EraserType(int value) {
        this.value = value;
    }

    /**
     * Only 1 gives RECT; every other value, including unknown codes, gives CIRCLE.
     */
    public static EraserType getEraserTypeByValue(int v) {
        if (v == 1) {
            return EraserType.RECT;
        } else
            return EraserType.CIRCLE;
    }

    public int getValue() {
        return value;
    }
}
