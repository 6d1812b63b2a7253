/*
 * Maps ruler kinds to integer codes and back: each constant carries its code in value, and
 * getRulerTypeForValue turns a code received from elsewhere into a constant, falling back to
 * DEFAULT.
 */
package com.galnolia.penengine.sdk.operate.ruler;

public enum RulerType
{
    DEFAULT(0),                    // 默认尺子
    TRIANGULAR_RULER(0x01),       // 三角规
    ANGLE_RULER(0x02),            // 角度尺
    SEMICIRCLE_RULER(0x03),       // 半圆规
    RIGHT_TRIANGULAR_RULER(0x04), // 直角三角尺
    ISOSCELES_TRIANGULAR_RULER(0x05), // 等腰直角三角尺
    WAVY_RULER(0x06),                 // 曲形尺
    LOOP_RULER(0x07)                  // 环形尺
    ;

    public int value;
    private RulerType(int value) {
        this.value = value;
    }
    /**
     * Codes 1 to 7 select the matching constant; 0, negatives and anything above 7 keep the
     * DEFAULT set before the switch, so getRulerTypeForValue(9) returns DEFAULT.
     */
    public static RulerType getRulerTypeForValue(int v) {
        RulerType type = DEFAULT;
        switch (v){
            case 1:
                type = TRIANGULAR_RULER;
                break;
            case 2:
                type = ANGLE_RULER;
                break;
            case 3:
                type = SEMICIRCLE_RULER;
                break;
            case 4:
                type = RIGHT_TRIANGULAR_RULER;
                break;
            case 5:
                type = ISOSCELES_TRIANGULAR_RULER;
                break;
            case 6:
                type = WAVY_RULER;
                break;
            case 7:
                type = LOOP_RULER;
                break;
            default:
                break;
        }
        return type;
    }
    public int getValue() {
        return value;
    }
}
