/*
 * Two interaction modes, each holding the integer code that getValue returns.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum  InteractiveMode {
    INTERACTIVE_MODE_LAST_STAY(1),//交互方案1：后笔驻留
    INTERACTIVE_MODE_FIRST_STAY(2);//交互方案2：先笔驻留

    public int value;
    InteractiveMode(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
