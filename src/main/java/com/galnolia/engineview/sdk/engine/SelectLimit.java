package com.galnolia.engineview.sdk.engine;

/**
 * 选择编辑限制范围
 */
public class SelectLimit  extends com.galnolia.penengine.sdk.operate.edit.SelectLimit {
}
