/*
 * Groups an array of touch points with a count, a touch id and a tool code of 0 for stylus or 1
 * for finger. The four-argument constructor maps an Android MotionEvent tool type to that code
 * through setTooltype. The two-argument one uses touch id 0 and keeps the stylus default. Loading
 * the class runs the native initId hook once.
 */
package com.galnolia.penengine.sdk.operate.touch;

import android.view.MotionEvent;

import java.util.Arrays;

public class TouchEvent {
    public static final int TYPE_STYLUS = 0;
    public static final int TYPE_FINGER = 1;

    public static native void initId();

    static {
        initId();
    }

    //点集合
    public TouchPoint[] touchPoints;
    //点数量
    public int count;
    //点Id
    public int touchId;
    //点工具 0：stylus 1：finger
    public int tooltype = 0;

    public int getCount() {
        return count;
    }

    public int getTouchId() {
        return touchId;
    }

    public TouchPoint[] getTouchPoints() {
        return touchPoints;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only stylus and finger tool types change the field; any other type, such as mouse or eraser,
     * leaves tooltype at its previous value, which is 0 (stylus) on a new object.
     */
    public void setTooltype(int toolType) {
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
            tooltype = TYPE_STYLUS;
        } else if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
            tooltype = TYPE_FINGER;
        }
    }

    public void setTouchId(int touchId) {
        this.touchId = touchId;
    }

    public void setTouchPoints(TouchPoint[] touchPoints) {
        this.touchPoints = touchPoints;
    }

    public TouchEvent(TouchPoint[] touchPoints, int count) {
        this.touchPoints = touchPoints;
        this.count = count;
        this.touchId = TouchId.Id_0.getValue();
    }

    public TouchEvent(TouchPoint[] touchPoints, int count, int id, int tooltype) {
        this.touchPoints = touchPoints;
        this.count = count;
        this.touchId = id;
        this.setTooltype(tooltype);
    }

    @Override
    public String toString() {
        return "TouchEvent{" +
                "touchPoints=" + Arrays.toString(touchPoints) +
                ", count=" + count +
                ", touchId=" + touchId +  ", tooltype=" + tooltype +
                '}';
    }
}
