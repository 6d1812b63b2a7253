/*
 * Lists the two eraser modes together with their integer codes.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum EraserMode {
    PointMode(0x00),       //按点擦除
    LineMode(0x01),        //按线擦除
    ;
    public int value;
    EraserMode(int value) {
        this.value = value;
    }
    /**
     * Only 1 gives LineMode; every other value, including unknown codes, gives PointMode.
     */
    public static EraserMode getEraserModeByValue(int v){
        if (v == 1){
            return EraserMode.LineMode;
        }else
            return EraserMode.PointMode;
    }

    public int getValue() {
        return value;
    }
}
