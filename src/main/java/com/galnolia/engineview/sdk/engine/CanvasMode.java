/*
 * Lists six canvas modes, and no behavior is attached to any of the constants.
 */
package com.galnolia.engineview.sdk.engine;

/**
 * 画布模式
 */
public enum CanvasMode {
    DEFAULT,
    HORIZONTAL,
    VERTICAL,
    FIXED,
    VIEW_PORT,
    FIXED_AND_VIEW_PORT
}
