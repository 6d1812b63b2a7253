package com.galnolia.engineview.sdk.engine;

/**
 * 缩放信息
 */
public class ScaleInfo extends com.galnolia.penengine.sdk.operate.canvas.ScaleInfo {
}
