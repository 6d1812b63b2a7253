/*
 * Eight touch ids, Id_0 to Id_7, whose values equal their index, 0 to 7.
 */
package com.galnolia.penengine.sdk.operate.touch;

public enum  TouchId {
    Id_0(0), Id_1(1), Id_2(2), Id_3(3),Id_4(4),Id_5(5),Id_6(6),Id_7(7);
    public int value;
    private TouchId(int v) {
        value = v;
    }
    public int getValue() {
        return value;
    }
}
