package com.galnolia.engineview.sdk.engine.listener;

/**
 * 数据回调
 *
 */
public interface IDataListener {
}
