package com.galnolia.engineview.sdk.engine.listener;

/**
 * 笔迹编辑回调
 */
public interface IInkEditListener {
}
