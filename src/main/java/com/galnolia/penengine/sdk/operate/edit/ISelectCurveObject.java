package com.galnolia.penengine.sdk.operate.edit;

import com.galnolia.penengine.sdk.data.ICurve;

import java.util.List;

public interface ISelectCurveObject extends ISelectObject {

    /**
     * Strokes contained in the selection.
     */
    public List<? extends ICurve> getCurveList();
}
