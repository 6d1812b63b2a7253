/*
 * Translates Android and pen-engine touch input into calls on a native ruler, and switches that
 * ruler on or off or queries it. Each forwarding method passes the engine's native pointer from
 * LocalEngine to RulerOperatorNativeImpl, and does nothing (returning false where a result is due)
 * when context.isAvailable() is true. The two onTouchEvent overloads unpack an event into
 * TouchEvent arrays and dispatch on the masked action to onDown, onMove, onPointDown, onPointUp,
 * onUp or onCancel. The MotionEvent path tracks the gesture with touchActive and activePointerId,
 * and the KspMotionEvent path with hasKspDown, so a down has to arrive before later moves and ups
 * are forwarded. getTouchPoints builds one pointer's samples, history included.
 */
package com.galnolia.penengine.sdk.local;

import android.view.MotionEvent;

import com.galnolia.penengine.impl.natives.operate.ruler.RulerOperatorNativeImpl;
import com.galnolia.penengine.impl.natives.operate.touch.TouchOperatorNativeImpl;
import com.galnolia.penengine.sdk.operate.ruler.IRulerOperator;
import com.galnolia.penengine.sdk.operate.ruler.RulerType;
import com.galnolia.penengine.sdk.operate.touch.KspMotionEvent;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;
import com.galnolia.penengine.sdk.operate.touch.PenProp;
import com.galnolia.penengine.sdk.operate.touch.TouchEvent;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

import java.util.Arrays;

public class RulerOperatorImpl implements IRulerOperator {
    /**
     * Shared engine state: supplies nativePtr, metrics.dpi, the pen used for write mode, and scale
     * used as an orientation offset.
     */
    public final LocalEngine context;
    /**
     * Id of the pointer that began a MotionEvent gesture off the ruler; -1 means none, and while
     * it is set, an ACTION_UP from any other id is not forwarded.
     */
    public int activePointerId = -1;
    /**
     * True from ACTION_DOWN until the gesture ends or any dispatch goes unhandled; gates MOVE, UP
     * and POINTER_UP in the MotionEvent path, though ACTION_POINTER_DOWN ignores it.
     */
    public boolean touchActive;
    /**
     * Plays the same role for the KspMotionEvent path, independent of touchActive: set on
     * ACTION_DOWN, cleared on ACTION_UP and ACTION_CANCEL.
     */
    public boolean hasKspDown;

    public RulerOperatorImpl(LocalEngine context) {
        this.context = context;
    }

    @Override
    public void enableRuler(boolean enable) {
        // Defaults the ruler type to LOOP_RULER.
        enableRuler(enable, RulerType.LOOP_RULER);
    }

    @Override
    public void enableRuler(boolean enable, RulerType type) {
        if (context.isAvailable()) return;
        if (enable) {
            // DPI is pushed to the native touch layer only when enabling, before the ruler is
            // switched on, so the ruler uses the current screen density.
            TouchOperatorNativeImpl.setDpi(context.nativePtr, context.metrics.dpi);
        }
        // The ruler type crosses to native code as its integer value.
        RulerOperatorNativeImpl.enableRuler(context.nativePtr, enable, type.getValue());
    }

    @Override
    public boolean downOnRuler(float x, float y) {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.downOnRuler(context.nativePtr, x, y);
    }

    @Override
    public boolean isEnable() {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.isEnable(context.nativePtr);
    }

    @Override
    public void onCancel(int touchId) {
        if (context.isAvailable()) return;
        LogUtil.d("n", " onCancel：" + touchId);
        RulerOperatorNativeImpl.onCancel(context.nativePtr, touchId);
    }

    @Override
    public boolean onDown(TouchEvent event, boolean downOnBar) {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.onDown(context.nativePtr, event, downOnBar);
    }

    @Override
    public boolean onMove(TouchEvent[] events) {
        if (context.isAvailable()) return false;
        // Native code receives the array together with its length, here and in the pointer up and
        // down calls below.
        return RulerOperatorNativeImpl.onMove(context.nativePtr, events, events.length);
    }

    @Override
    public boolean onPointDown(TouchEvent[] events, int pos) {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.onPointDown(context.nativePtr, events, events.length, pos);
    }

    @Override
    public boolean onPointUp(TouchEvent[] events, int pos) {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.onPointUp(context.nativePtr, events, events.length, pos);
    }

    @Override
    public boolean onUp(TouchEvent event) {
        if (context.isAvailable()) return false;
        return RulerOperatorNativeImpl.onUp(context.nativePtr, event);
    }

    @Override
    public boolean onTouchEvent(KspMotionEvent event, boolean downOnRuler) {
        // A null event or a null pointer array yields false with no state change.
        if (event == null || event.getTouchMotionEvents() == null) return false;
        KspMotionEvent.TouchMotionEvent[] touchMotionEvents = event.getTouchMotionEvents();
        LogUtil.d("n", "KspMotionEvent " + (event.getActionMasked() == MotionEvent.ACTION_MOVE?"onTouchEvent 1：":"onTouchEvent：") + event.getActionMasked() + ", " + Arrays.toString(touchMotionEvents));
        boolean handled = false;
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        int pointerCount = event.getPointerCount();
        LogUtil.d("n", "KspMotionEvent action：" + MotionEvent.actionToString(action)
                + " count:" + pointerCount
                + " downOnRuler:" + downOnRuler);
        int pointCount = pointerCount;
        TouchEvent events[] = new TouchEvent[pointCount];
        // One TouchEvent per pointer; a null entry leaves a null slot in events, which the cancel
        // branches skip but which the other branches pass on as is.
        for (int i = 0; i < pointCount; i++) {
            KspMotionEvent.TouchMotionEvent touchEvent = touchMotionEvents[i];
            if (touchEvent == null) {
                continue;
            }
            int pointerId = touchEvent.getPointerId();
            TouchPoint[] touchPoints = touchEvent.getTouchPoints();
            LogUtil.d("n", "actionIndex:" + actionIndex + " pointId:" + pointerId + " hasKspDown:" + hasKspDown);
            events[i] = new TouchEvent(touchPoints, touchPoints.length, pointerId, touchEvent.getToolType());
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                hasKspDown = true;
                // Only the first pointer's event is used for a down.
                if (pointCount > 0) {
                    TouchEvent touchEvent = events[0];
                    handled = onDown(touchEvent, downOnRuler);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves that arrive before a down are dropped and reported as unhandled.
                if (hasKspDown) {
                    handled = onMove(events);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!hasKspDown) break;
                if (pointCount > 0) {
                    // FLAG_CANCELED on an up means the touch was aborted, so the ruler is told to
                    // cancel that touch id instead of finishing it, and the event counts as
                    // handled.
                    if ((event.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                        if (events[0] != null) {
                            onCancel(events[0].touchId);
                        }
                        handled = true;
                    } else {
                        TouchEvent touchEvent = events[0];
                        handled = onUp(touchEvent);
                    }
                }
                // Cleared whether the up was cancelled or finished.
                hasKspDown = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (!hasKspDown) break;
                if ((event.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                    // actionIndex selects the pointer that is leaving.
                    if (events[actionIndex] != null) {
                        onCancel(events[actionIndex].touchId);
                    }
                    handled = true;
                } else {
                    handled = onPointUp(events, actionIndex);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (hasKspDown) {
                    handled = onPointDown(events, actionIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Unlike the up cases, cancel is not gated by hasKspDown; each non-null pointer is
                // cancelled.
                for (int i = 0; i < pointCount; i++) {
                    if (events[i] != null) {
                        onCancel(events[i].touchId);
                    }
                }
                hasKspDown = false;
                break;
            }
        }
        // In this path an unhandled result leaves hasKspDown as it was.
        LogUtil.d("n", "isTouch:" + handled + " hasKspDown:" + hasKspDown);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent, boolean downOnRuler) {
        if (motionEvent == null) {
            return false;
        }
        int pointerCount = motionEvent.getPointerCount();
        int actionIndex = motionEvent.getActionIndex();
        // Id of the pointer that caused this action, used by the down, up and cancel branches.
        int pointId = motionEvent.getPointerId(actionIndex);
        int action = motionEvent.getActionMasked();
        LogUtil.d("n", "action：" + MotionEvent.actionToString(action));

        LogUtil.d("n", "actionIndex:" + actionIndex + " pointId:" + pointId + " count:" + pointerCount);
        boolean handled = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchActive = true;
                TouchPoint[] points = getTouchPoints(motionEvent, actionIndex);
                // For a down whose pointer id is not 0, the pen's current penProp is reapplied as
                // write mode for that id; skipped when penProp is null.
                if (pointId != 0) {
                    PenProp penProp = context.pen.penProp;
                    if (penProp != null) {
                        context.pen.setWriteMode(penProp, pointId);
                    }
                }
                TouchEvent event = new TouchEvent(points, points.length, pointId, motionEvent.getToolType(actionIndex));
                handled = onDown(event, downOnRuler);
                // Only gestures that start off the ruler record their pointer.
                if (!downOnRuler) {
                    activePointerId = event.touchId;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!touchActive) {
                    break;
                }
                // Every pointer currently down gets an event; usedIds always equals i, so the
                // array is filled densely.
                TouchEvent events[] = new TouchEvent[pointerCount];
                int usedIds = 0;
                for (int i = 0; i < pointerCount; i++) {
                    TouchPoint[] points = getTouchPoints(motionEvent, i);
                    events[usedIds] = new TouchEvent(points, points.length, motionEvent.getPointerId(i), motionEvent.getToolType(i));
                    usedIds++;
                }
                handled = onMove(events);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!touchActive) {
                    break;
                }
                TouchPoint[] points = getTouchPoints(motionEvent, actionIndex);
                TouchEvent event = new TouchEvent(points, points.length, pointId, motionEvent.getToolType(actionIndex));
                // Example: a gesture began off the ruler with id 0 and an up comes from id 2; this
                // breaks with handled false, and the check after the switch still clears
                // touchActive.
                if (activePointerId != -1
                        && activePointerId != event.touchId) break;
                activePointerId = -1;
                if ((motionEvent.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                    onCancel(pointId);
                    handled = true;
                } else {
                    handled = onUp(event);
                }
                touchActive = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (!touchActive) {
                    break;
                }
                int usedIds = 0;
                // All pointers are passed, including the leaving one at actionIndex.
                TouchEvent events[] = new TouchEvent[pointerCount];
                for (int i = 0; i < pointerCount; i++) {
                    TouchPoint[] points = getTouchPoints(motionEvent, i);
                    events[usedIds] = new TouchEvent(points, points.length, motionEvent.getPointerId(i), motionEvent.getToolType(i));
                    usedIds++;
                }

                if ((motionEvent.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                    onCancel(pointId);
                    handled = true;
                } else {
                    handled = onPointUp(events, actionIndex);
                }
                // Example: ids 0 and 1 are down with downOnRuler true and id 1 lifts; id 0
                // remains, its position is tested with downOnRuler(x, y), and if it lies off the
                // ruler its touch is cancelled and both gesture fields reset. The inner break
                // stops after the first remaining pointer.
                if (downOnRuler && pointerCount == 2) {
                    //双指操作，处理第二指边界问题
                    for (int i = 0; i < pointerCount; i++) {
                        int id = motionEvent.getPointerId(i);
                        if (id != pointId) {
                            int index = motionEvent.findPointerIndex(id);
                            float x = motionEvent.getX(index);
                            float y = motionEvent.getY(index);
                            if (!downOnRuler(x, y)) {
                                onCancel(id);
                                activePointerId = -1;
                                touchActive = false;
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Not gated by touchActive, so a second finger is forwarded even after the gesture
                // was closed.
                int usedIds = 0;
                TouchEvent events[] = new TouchEvent[pointerCount];
                for (int i = 0; i < pointerCount; i++) {
                    TouchPoint[] points = getTouchPoints(motionEvent, i);
                    events[usedIds] = new TouchEvent(points, points.length, motionEvent.getPointerId(i), motionEvent.getToolType(i));
                    usedIds++;
                }
                handled = onPointDown(events, actionIndex);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Every pointer is cancelled by id, then both gesture fields are reset.
                for (int i = 0; i < pointerCount; i++) {
                    onCancel(motionEvent.getPointerId(i));
                }
                activePointerId = -1;
                touchActive = false;
                break;
            }
        }
        // This also ends gestures whose down was refused, so their moves and ups are dropped until
        // the next ACTION_DOWN.
        if (!handled) {
            //当前尺子不处理，则关闭
            touchActive = false;
        }
        return handled;
    }

    /**
     * Builds the samples for the pointer at index: historical samples first, oldest at index 0,
     * then the current sample last. Example: a history size of 3 gives 4 points, indices 0 to 2
     * from history and index 3 current.
     */
    public final TouchPoint[] getTouchPoints(MotionEvent motionEvent, int index) {
        // context.scale is added to every orientation value; the offset is 0 when context is null.
        float angleFix = context != null ? context.scale : 0;
        LogUtil.d("n", "getTouchPoints index：" + index);
        float x = motionEvent.getX(index);
        float y = motionEvent.getY(index);
        // Finger tools report a fixed pressure of 1.0 and a tangential value of 1.0; other tools
        // use getPressure and the AXIS_TILT axis.
        float pressure = motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getPressure(index);
        long eventTime = motionEvent.getEventTime();
        float altitudeAngle = motionEvent.getOrientation(index) + angleFix;
        float tangentialPressure = motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getAxisValue(MotionEvent.AXIS_TILT, index);
        TouchPoint touchPoint = new TouchPoint(x, y, pressure, eventTime, altitudeAngle, tangentialPressure);
        TouchPoint[] touchPoints;
        if (motionEvent.getHistorySize() != 0) {
            int len = motionEvent.getHistorySize();
            touchPoints = new TouchPoint[len + 1];
            for (int i = 0; i < len; i++) {
                float hX = motionEvent.getHistoricalX(index, i);
                float hY = motionEvent.getHistoricalY(index, i);
                float hPressure = motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getHistoricalPressure(index, i);
                // Historical time is per sample, shared by all pointers at that history position.
                long hEventTime = motionEvent.getHistoricalEventTime(i);
                float hAltitudeAngle = motionEvent.getHistoricalOrientation(index, i) + angleFix;
                float hTangentialPressure = motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, index, i);
                TouchPoint point = new TouchPoint(hX, hY, hPressure, hEventTime, hAltitudeAngle, hTangentialPressure);
                touchPoints[i] = point;
            }
            touchPoints[len] = touchPoint;
        } else {
            touchPoints = new TouchPoint[]{touchPoint};
        }
        for (int i = 0; i < touchPoints.length; i++) {
            LogUtil.d("n", "touchPoints i=" + i + " HistorySize:" + motionEvent.getHistorySize() + touchPoints[i]);
        }
        return touchPoints;
    }
}
