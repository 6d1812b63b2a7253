/*
 * Lists one fixed-area layout and three infinite layouts, which differ in how two-finger scrolling
 * moves the vertical axis.
 */
package com.galnolia.engineview.sdk.engine;

public enum LayoutMode {
    /**
     * 设定固定区域
     */
    LIMITED,
    /**
     * 1、两指左右移动时，纵轴伴随一个像素的差值滚动，情景：互动白板
     */
    INFINITE_DEFAULT,
    /**
     * 2、两指滑动时纵轴正常偏移，多画布，情景：共阅批注
     */
    INFINITE_VERTICAL,
    /**
     * 3、两指左右滑动时，纵轴长度不变，只有换画布时才改变，情景：文档类批注
     */
    INFINITE_REGIONAL,

}
