/*
 * Enumerates two service targets, production and test, each with an integer code that VerifyData
 * stores.
 */
package com.galnolia.authlib.bean;

public enum URLType {
    PROD(0),
    TEST(1);
    public final int value;

    URLType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
