/*
 * Data item that also exposes a path.
 */
package com.galnolia.penengine.sdk.data;

/**
 * 所有位图数据公共接口
 */
public interface IBitmap extends IData{
    String getPath();
}
