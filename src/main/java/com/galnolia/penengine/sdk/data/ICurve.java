/*
 * Read access to one curve's style, points and table fields.
 */
package com.galnolia.penengine.sdk.data;

import java.util.List;

/**
 * 所有线条数据公共接口
 */
public interface ICurve extends IData {
    int getCurveColor();

    float getCurveSaveWidth();

    float getRotateAngle();

    int getPenType();

    /**
     * Points come back as IPoint views.
     */
    List<? extends IPoint> getSavePoints();

    int getTableType();

    int getAlpha();
    int getTableId();
}
