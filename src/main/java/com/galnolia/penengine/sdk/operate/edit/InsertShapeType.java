/*
 * Shape insertion phases coded 0 start, 1 end, 2 cancel, with no lookup from a code.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum InsertShapeType {

    Insert_Start(0), Insert_End(1), Insert_Cancel(2);

    public int value;
    private InsertShapeType(int value){
        this.value = value;
    }
}
