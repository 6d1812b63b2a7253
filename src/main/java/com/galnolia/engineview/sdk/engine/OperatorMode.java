/*
 * Three operator modes: eraser, write, and an invalid value.
 */
package com.galnolia.engineview.sdk.engine;

public enum OperatorMode {
    /**
     * 橡皮擦模式 - 当前模式擦除笔迹，不产生新笔迹
     */
    ERASER_MODE,

    /**
     * 写字模式
     */
    WRITE_MODE,

    /**
     * 无效模式
     */
    INVALID,
}
