package com.galnolia.engineview.sdk.engine;

/**
 * 选择矩形
 */
public class SelectRectF extends com.galnolia.penengine.sdk.operate.edit.SelectRectF {
}
