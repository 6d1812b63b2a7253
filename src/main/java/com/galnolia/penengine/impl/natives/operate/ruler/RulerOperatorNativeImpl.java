package com.galnolia.penengine.impl.natives.operate.ruler;

import com.galnolia.penengine.sdk.operate.touch.TouchEvent;

/**
 * JNI bindings for the ruler. The down, move, up and cancel calls follow the pointer sequence, and
 * the boolean results report what the engine returned for each event.
 */
public class RulerOperatorNativeImpl {

    /**
     * 是否正在使用尺子
     */
    public static native boolean isEnable(long engine);

    /**
     * 开启或关闭尺子
     *
     * @param engine 引擎地址
     * @param enable true开启尺子模式，false不开启模式
     * @param type int 尺子类型
     */
    public static native void enableRuler(long engine, boolean enable, int type);

    /**
     * 判断按下位置是否在尺子上
     *
     * @param engine 引擎地址
     * @param x 坐标
     * @param y 坐标
     */
    public static native boolean downOnRuler(long engine, float x, float y);

    /**
     * Pass in the result of downOnRuler for the same down point.
     */
    public static native boolean onDown(long engine, TouchEvent touch, boolean isDownOnRuler);

    /**
     * count is the number of events to read from touch.
     */
    public static native boolean onMove(long engine, TouchEvent[] touch, int count);

    /**
     * Ends the single-pointer sequence that onDown started.
     */
    public static native boolean onUp(long engine, TouchEvent touch);

    /**
     * 多指按下
     *
     * @param tracker 手指id
     */
    public static native boolean onPointDown(long engine, TouchEvent[] touch, int count, int tracker);

    /**
     * 多指抬起
     *
     * @param tracker 手指id
     */
    public static native boolean onPointUp(long engine, TouchEvent[] touch, int count, int tracker);

    /**
     * 取消指定手指的触摸
     *
     * @param tracker 手指id
     */
    public static native void onCancel(long engine, int tracker);
}
