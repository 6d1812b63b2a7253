package com.galnolia.penengine.impl.natives.operate.edit;

/**
 * JNI binding that reads the curves inside the current selection.
 */
public class SelectCurveObjectNativeImpl {
    /**
     * 获取选区包含的所有的曲线数据
     * @param engine 引擎地址
     * @return 曲线数据
     */
    public static native long[] getCurveList(long engine);
}
