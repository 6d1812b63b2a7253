package com.galnolia.engineview.sdk.engine;

/**
 * 表格识别参数
 */
public class TableParams extends com.galnolia.penengine.sdk.operate.touch.TableParams {
}
