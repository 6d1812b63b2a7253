/*
 * Two constants, pressure and speed, with no further data or behavior.
 */
package com.galnolia.engineview.sdk.engine;

public enum TouchEffectType {
    /**
     *  压力变化
     */
    PRESSURE,

    /**
     * 速度变化
     */
    SPEED;

}
