/*
 * Three data states with a lookup from int codes.
 */
package com.galnolia.penengine.sdk.data;

public enum DataState {
    Normal((short) 0),
    Delete((short) 1),
    Select((short) 2);

    DataState(short i) {

    }

    /**
     * 2 maps to Select and 1 to Delete. Any other int, including negatives, maps to Normal.
     */
    public static DataState getState(int state) {
        switch (state) {
            case 2:
                return Select;
            case 1:
                return Delete;
            default:
                return Normal;
        }
    }
}
