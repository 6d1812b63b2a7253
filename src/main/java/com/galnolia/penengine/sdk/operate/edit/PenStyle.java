/*
 * Stroke style codes: Color 1, Alpha 2 and Size 4 are single bits, while All is 0.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum PenStyle {

    PENSTYLE_All(0),PENSTYLE_Color(0x01), PENSTYLE_Alpha(0x02), PENSTYLE_Size(0x04);

    public int value;

    private PenStyle(int value) {
        this.value = value;
    }
}
