package com.galnolia.engineview.sdk.engine.listener;

/**
 * 形状识别的回调
 */
public interface IShapeRecognizeListener {
}
