package com.galnolia.penengine.impl.natives.operate.edit;

import com.galnolia.penengine.sdk.operate.edit.SelectRectF;

/**
 * JNI bindings for a selected shape. The feature and save-point data come back as flat float
 * arrays.
 */
public class SelectShapeObjectNativeImpl {
    /**
     * 获取图形的特征数据
     *
     * @param engine 引擎地址
     */
    public static native float[] getShapeFeature(long engine);

    /**
     * 根据控制点编辑选中图形
     *
     * @param engine    引擎地址
     * @param control   控制点类型
     * @param selectRectF 当前选框的最新位置和大小
     */
    public static native void doShapeEdit(long engine, int control, SelectRectF selectRectF);

    /**
     * 获取图形保存的点数据
     *
     * @param engine 引擎地址
     */
    public static native float[] getSavePoints(long engine);
}
