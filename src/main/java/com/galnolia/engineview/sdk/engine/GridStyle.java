/*
 * Lists one style with no lines and six repeating line styles, each of them solid or dashed and
 * horizontal, vertical or grid.
 */
package com.galnolia.engineview.sdk.engine;

public enum GridStyle {

   /**
    * The only style without lines, and as the first constant its ordinal is 0.
    */
   GRID_STYLE_NULL,
    /**
     * 实线循环水平格式
     */
    GRID_STYLE_SOLID_HORIZONTAL,
    /**
     * 实线循环垂直格式
     */
    GRID_STYLE_SOLID_VERTICAL,
    /**
     * 实线循环网格格式
     */
    GRID_STYLE_SOLID_GRID,
    /**
     * 虚线循环水平格式
     */
    GRID_STYLE_DASH_HORIZONTAL,
    /**
     * 虚线循环垂直格式
     */
    GRID_STYLE_DASH_VERTICAL,
    /**
     * 虚线循环网格格式
     */
    GRID_STYLE_DASH_GRID,

}
