/*
 * Names two touch effect kinds with fixed int codes: PRESSURE 0, SPEED 1.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum  TouchEffectType {

    PRESSURE(0), SPEED(1);
    public int value;
    private TouchEffectType(int v) {
        value = v;
    }
}
