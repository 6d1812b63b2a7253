/*
 * Render targets coded 0 to 2; getScreenTypeByValue maps a code back to a constant.
 */
package com.galnolia.penengine.sdk.operate.canvas;

public enum ScreenType {
	SURFACE1(0x00), SURFACE2(0x01),CANVAS1(0x02);
	public int value;

	private ScreenType(int value) {
		this.value = value;
	}

	public static ScreenType getScreenTypeByValue(int value) {
		// Unknown codes return SURFACE1, so they cannot be told apart from code 0.
		ScreenType screenType = ScreenType.SURFACE1;
		switch (value) {
			case 0:
				screenType = SURFACE1;
				break;
			case 1:
				screenType = SURFACE2;
				break;
			case 2:
				screenType = CANVAS1;
				break;
		}
		return screenType;
	}
}
