/*
 * Codes 0 to 5 naming each limit: the four SelectLimit area bounds, then the per-pen maximum and
 * minimum sizes.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum SelectLimitType {

    MAX_AREA_WIDTH(0),MAX_AREA_HEIGHT(1),MIN_AREA_WIDTH(2),MIN_AREA_HEIGHT(3),MAX_PEN_SIZE(4),MIN_PEN_SIZE(5);
    public int value;
    private SelectLimitType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
