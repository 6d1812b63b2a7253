/*
 * Names three render targets: two surface layers and one canvas.
 */
package com.galnolia.engineview.sdk.engine;

public enum ScreenType {
    /**
     * surface1
     */
    SURFACE1,
    /**
     * 二层surface
     */
    SURFACE2,
    CANVAS1;

}
