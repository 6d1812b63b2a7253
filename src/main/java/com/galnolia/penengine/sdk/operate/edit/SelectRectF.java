/*
 * RectF that also carries a rotation angle.
 */
package com.galnolia.penengine.sdk.operate.edit;

import android.graphics.RectF;

/**
 * 选择矩形
 */

public class SelectRectF extends RectF {

	public float angle;

	public SelectRectF(float left, float top, float right, float bottom, float angle) {
		super(left, top, right, bottom);
		this.angle = angle;
	}

	public SelectRectF() {
		super();
	}


	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * True only when all four edges and the angle are zero; unlike RectF.isEmpty, (0, 0, 0, 0, 45)
	 * and (10, 10, 10, 10, 0) both give false.
	 */
	public boolean isRectEmpty() {
		return left == 0 && right == 0 && top == 0 && bottom == 0 && angle == 0;
	}

    @Override
	public String toString() {
		// Prints with the RectF prefix, with the angle added after the four edges.
		return "RectF{" +
				"left=" + left +
				", top=" + top +
				", right=" + right +
				", bottom=" + bottom +
				", angle=" + angle +
				'}';
	}

    public static native void initId();
}
