/*
 * Selection shapes, lasso path or rectangle, with ordinals 0 and 1.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum SelectType {

    PATH_SELECT,RECT_SELECT;
}
