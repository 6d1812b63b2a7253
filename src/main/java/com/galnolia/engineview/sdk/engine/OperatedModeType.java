/*
 * Two operating states, writing and selection editing, with no behavior attached.
 */
package com.galnolia.engineview.sdk.engine;

public enum OperatedModeType {
    /**
     * 写字模式下
     */
    WRITE_MODE,

    /**
     * 选区编辑状态
     */
    SELECT_EDIT_MODE,
}
