/*
 * Callbacks from a canvas: visible size set, changed data region with vertical offset, and colour
 * translation.
 */
package com.galnolia.penengine.sdk.operate.canvas;

import android.graphics.RectF;

public interface ICanvasOperateListener {

	public void onSetVisibleSizeFinish();

	public void onCanvasDataChanged(RectF rect, int offsetY);

	public int transformColor(int colorMarker);

}
