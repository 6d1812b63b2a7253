package com.galnolia.engineview.sdk.engine.listener;

/**
 * 引擎导出的回调
 */
public interface IExportListener {
}
