/*
 * Layer modes mapped to zero-based codes: layerModel1 is 0 through layerModel4 at 3.
 */
package com.galnolia.penengine.sdk.operate.edit;

/**
 * 图层数枚举类
 */

public enum LayerMode {
	layerModel1(0),
	layerModel2(1),
	layerModel3(2),
	layerModel4(3);

	public int value;

	LayerMode(int value) {
		this.value = value;
	}

	public static LayerMode getLayerModeByValue(int value) {
		// Any code outside 0 to 3 returns layerModel1, the same as code 0.
		LayerMode layerModel = LayerMode.layerModel1;
		switch (value) {
			case 0:
				layerModel = layerModel1;
				break;
			case 1:
				layerModel = layerModel2;
				break;
			case 2:
				layerModel = layerModel3;
				break;
			case 3:
				layerModel = layerModel4;
				break;
		}
		return layerModel;
	}


}
