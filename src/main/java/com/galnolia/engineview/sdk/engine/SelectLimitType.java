package com.galnolia.engineview.sdk.engine;

/**
 * 选择编辑中拉框工具限制范围
 */
public enum SelectLimitType {
    /**
     * 最大选中区域宽度
     */
    MAX_AREA_WIDTH,
    /**
     * 最大选中区域高度
     */
    MAX_AREA_HEIGHT,
    /**
     * 最小选中区域宽度
     */
    MIN_AREA_WIDTH,
    /**
     * 最小选中区域高度
     */
    MIN_AREA_HEIGHT,
    /**
     * 最大笔锋
     */
    MAX_PEN_SIZE,
    /**
     * 最小笔锋
     */
    MIN_PEN_SIZE
}
