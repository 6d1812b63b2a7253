/*
 * Maps page type codes 0 and 1 to enum constants and back.
 */
package com.galnolia.penengine.sdk.multipage;

public enum PageType {

    UNKNOWN(0), ENT_INK(1);

    public final int value;

    private PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PageType getPageType(int value) {
        // UNKNOWN is the fallback: any code other than 0 or 1, for example 5, matches no case and
        // returns UNKNOWN.
        PageType temp = PageType.UNKNOWN;
        switch (value) {
            case 0:
                temp = PageType.UNKNOWN;
                break;
            case 1:
                temp = PageType.ENT_INK;
                break;
        }
        return temp;
    }
}
