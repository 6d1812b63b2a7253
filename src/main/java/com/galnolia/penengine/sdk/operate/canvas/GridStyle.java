/*
 * Background grid styles coded 0 to 6: none, then solid and dashed variants of horizontal lines,
 * vertical lines and a full grid; getGridStyByValue turns a code back into a constant.
 */
package com.galnolia.penengine.sdk.operate.canvas;

/**
 * 网格类型枚举类
 */

public enum GridStyle {

	GRID_STYLE_NULL(0),
	GRID_STYLE_SOLID_HORIZONTAL(1),
	GRID_STYLE_SOLID_VERTICAL(2),

	GRID_STYLE_SOLID_GRID(3),
	GRID_STYLE_DASH_HORIZONTAL(4),
	GRID_STYLE_DASH_VERTICAL(5),

	GRID_STYLE_DASH_GRID(6);

	public int value;

	GridStyle(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static GridStyle getGridStyByValue(int value) {
		// Out-of-range codes such as -1 or 7 match no case and return GRID_STYLE_NULL, the same
		// result as code 0.
		GridStyle screenType = GridStyle.GRID_STYLE_NULL;
		switch (value) {
			case 0:
				screenType = GRID_STYLE_NULL;
				break;
			case 1:
				screenType = GRID_STYLE_SOLID_HORIZONTAL;
				break;
			case 2:
				screenType = GRID_STYLE_SOLID_VERTICAL;
				break;
			case 3:
				screenType = GRID_STYLE_SOLID_GRID;
				break;
			case 4:
				screenType = GRID_STYLE_DASH_HORIZONTAL;
				break;
			case 5:
				screenType = GRID_STYLE_DASH_VERTICAL;
				break;
			case 6:
				screenType = GRID_STYLE_DASH_GRID;
				break;
		}
		return screenType;
	}


}
