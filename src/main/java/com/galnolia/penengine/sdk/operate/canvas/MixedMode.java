/*
 * Bitmap render modes for rendToBitmap: overlay coded 0, replace coded 1.
 */
package com.galnolia.penengine.sdk.operate.canvas;

/**
 * 渲染方式
 */
public enum MixedMode {
	Overlying(0), Displace(1);
	public int value;

	private MixedMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
