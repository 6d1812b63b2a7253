package com.galnolia.penengine.sdk.operate.ruler;

import android.view.MotionEvent;

import com.galnolia.penengine.sdk.operate.touch.KspMotionEvent;
import com.galnolia.penengine.sdk.operate.touch.TouchEvent;

/**
 * Contract for a ruler tool that sees touch input before drawing does; each handler returns
 * whether the event was a valid ruler event.
 */
public interface IRulerOperator {

    /**
     * 接收MotionEvent 触屏事件
     * @param event
     * @param consumeTime
     * @return true 有效事件
     *         false 无效事件
     */
    boolean onTouchEvent(MotionEvent event, boolean consumeTime);

    /**
     * 接收KspMotionEvent 触屏事件
     * @param event
     * @param consumeTime
     * @return true 有效事件
     *         false 无效事件
     */
    boolean onTouchEvent(KspMotionEvent event, boolean consumeTime);

    /**
     * 落笔事件
     * @param event
     * @param lastPoint
     * @return true:有效事件
     *         false 无效事件
     */
    boolean onDown(TouchEvent event, boolean lastPoint);

    /**
     * 移动事件
     * @param event
     * @return true:有效事件
     *         false 无效事件
     */
    boolean onMove(TouchEvent[] event);

    /**
     * 结束事件
     * @param event
     * @return true:有效事件
     *         false 无效事件
     */
    boolean onUp(TouchEvent event);

    /***
     * cancel事件
     * @param motionEventId
     */
    void onCancel(int motionEventId);

    /**
     * Another pointer went down while a gesture is active; motionEventId names the pointer that
     * changed.
     */
    boolean onPointDown(TouchEvent[] event, int motionEventId);

    /**
     * A non-final pointer went up; motionEventId names the pointer that left, the rest stay in the
     * gesture.
     */
    boolean onPointUp(TouchEvent[] event, int motionEventId);
    /**
     * 尺子是否使能
     * @return true:使能
     *         false:禁用
     */
    boolean isEnable();
    /**
     * 为尺子设置是否使能
     * @param enable true:使能
     *               false:禁用
     */
    void enableRuler(boolean enable);
    /**
     * Enables or disables the ruler and selects which ruler shape is in use.
     */
    void enableRuler(boolean enable, RulerType type);
    /**
     * 判断是否点在尺子上
     * @param x 横坐标
     * @param y 纵坐标
     * @return 是否在尺子上
     */
    boolean downOnRuler(float x, float y);
}
