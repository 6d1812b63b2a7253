/*
 * Operating modes for touch input together with their integer codes.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum  OperatorMode {
    ERASER_MODE(0x00),//橡皮擦除
    WRITE_MODE(0x01),//点写模式

    INVALID(0x02); //无效模式，点写或橡皮不响应

    public int value;

    OperatorMode(int value) {
        this.value = value;
    }
    /**
     * Codes 0 to 2 map to their constant; any other value yields WRITE_MODE, not INVALID.
     */
    public static OperatorMode getOperatorMode(int value){
        switch (value){
            case 0x00:
                return ERASER_MODE;
            case 0x01:
                return WRITE_MODE;
            case 0x02:
                return INVALID;
        }
        return WRITE_MODE;
    }
}
