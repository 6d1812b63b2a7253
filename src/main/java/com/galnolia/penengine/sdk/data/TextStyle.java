/*
 * Text style codes; BOLD, ITALIC and UNDERLINE each occupy a distinct single bit.
 */
package com.galnolia.penengine.sdk.data;

public enum TextStyle {
    NORMAL(0),
    BOLD(1),
    ITALIC(2),
    UNDERLINE(4),
    ;

    public int value;

    TextStyle(int value) {
        this.value = value;
    }
}
