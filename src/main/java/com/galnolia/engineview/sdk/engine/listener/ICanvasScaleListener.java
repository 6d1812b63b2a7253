/*
 * Empty interface for canvas scale callbacks; it declares no methods.
 */
package com.galnolia.engineview.sdk.engine.listener;

public interface ICanvasScaleListener {
}
