/*
 * Anti-aliasing modes, each carrying the int code that BlendParams stores.
 */
package com.galnolia.penengine.sdk.data;

/**
 * 抗锯齿类型
 */
public enum AntiAliasing {

    /**
     * 不抗锯齿
     */
    AT_ANTI_ALIASING_None(0),
    /**
     * 普通抗锯齿
     */
    AT_ANTI_ALIASING_Normal(1),
    /**
     * 超分抗锯齿
     */
    AT_ANTI_ALIASING_Multisampling(2),
    /**
     * 超分抗锯齿+
     */
    AT_ANTI_ALIASING_Ink(3),
    ;
    /**
     * Public int code, from 0 to 3, stored by BlendParams.setAntiAliasing.
     */
    public int value;
    AntiAliasing(int i) {
        this.value = i;
    }
}
