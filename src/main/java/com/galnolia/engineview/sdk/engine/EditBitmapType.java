/*
 * Enumerates two edit-bitmap modes, and each constant's Javadoc gives its meaning.
 */
package com.galnolia.engineview.sdk.engine;

public enum EditBitmapType {

    /**
     * 新增到图元层
     */
    EDIT_Add,

    /**
     * 替换画布内容(包括图元和背景)
     */
    EDIT_REPLACE_ALL,
}
