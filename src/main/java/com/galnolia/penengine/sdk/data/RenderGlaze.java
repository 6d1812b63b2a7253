/*
 * Lists the render glaze modes, each holding a fixed int code from 0 to 7 in declaration order.
 */
package com.galnolia.penengine.sdk.data;

public enum RenderGlaze {
    RT_GLAZE_NormalAdd(0),
    RT_GLAZE_Max(1),
    RT_GLAZE_Light(2),
    RT_GLAZE_Uniformed(3),
    RT_GLAZE_Intense(4),
    RT_GLAZE_Heavy(5),
    RT_GLAZE_Uniform_Blending(6),
    RT_GLAZE_Intense_Blending(7);

    public int value;

    RenderGlaze(int value) {
        this.value = value;
    }
}
