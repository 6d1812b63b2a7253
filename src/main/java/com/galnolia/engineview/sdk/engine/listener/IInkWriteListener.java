package com.galnolia.engineview.sdk.engine.listener;

/**
 * 监听笔迹写入的回调
 */
public interface IInkWriteListener {
}
