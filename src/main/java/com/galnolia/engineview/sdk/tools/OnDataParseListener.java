package com.galnolia.engineview.sdk.tools;

/**
 * 解析数据完毕返回
 */
public interface OnDataParseListener {
}
