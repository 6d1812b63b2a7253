/*
 * Modes for adding an edit bitmap, coded 0 to 2 and passed to IEditOperator.addEditBitmap.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum EditBitmapType {

    EDIT_Add(0), EDIT_REPLACE_CROSS(1), EDIT_REPLACE_ALL(2);

    public final int value;

    private EditBitmapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
