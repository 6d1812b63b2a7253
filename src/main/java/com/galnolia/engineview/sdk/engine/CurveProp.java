/*
 * Subclass of the engine's PenProp that adds nothing, with both constructors passing straight to
 * the parent.
 */
package com.galnolia.engineview.sdk.engine;

import com.galnolia.penengine.sdk.operate.touch.PenProp;

/**
 * 画笔属性
 */
public class CurveProp extends PenProp {

    public CurveProp() {
        super();
    }

    /**
     * Arguments reach PenProp in order: pen type, color, width, alpha.
     */
    public CurveProp(int penType, int color, float curveWidth, int alpha) {
        super(penType, color, curveWidth, alpha);
    }
}
