/*
 * Turns Android MotionEvent and KspMotionEvent input into down, move, up and cancel calls on the
 * native touch operator of a LocalEngine, and forwards pen, eraser, estimate, table and
 * recognition settings to the same native handle. Both onTouchEvent overloads share state: hasDown
 * gates moves and ups, writingIdList holds the pointer ids currently writing, and
 * invalidTouchIdSet holds ids whose events are dropped, filled by setOperatorMode or by
 * high-pressure first contacts. Samples become TouchPoint arrays and pass through dispatchDown,
 * dispatchMove or dispatchUp, which may replace the touch id with fixedTouchId before the native
 * call. Every native call is skipped while engine.isAvailable() returns true.
 */
package com.galnolia.penengine.sdk.local;

import android.util.ArraySet;
import android.view.MotionEvent;

import com.galnolia.penengine.impl.natives.operate.touch.TouchOperatorNativeImpl;
import com.galnolia.penengine.sdk.data.IData;
import com.galnolia.penengine.sdk.operate.touch.DeleteProp;
import com.galnolia.penengine.sdk.operate.touch.EraserType;
import com.galnolia.penengine.sdk.operate.touch.EstimateParams;
import com.galnolia.penengine.sdk.operate.touch.ITouchOperator;
import com.galnolia.penengine.sdk.operate.touch.KspMotionEvent;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;
import com.galnolia.penengine.sdk.operate.touch.OperatorMode;
import com.galnolia.penengine.sdk.operate.touch.PenProp;
import com.galnolia.penengine.sdk.operate.touch.PenType;
import com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams;
import com.galnolia.penengine.sdk.operate.touch.TableParams;
import com.galnolia.penengine.sdk.operate.touch.TouchEffectType;
import com.galnolia.penengine.sdk.operate.touch.TouchEvent;
import com.galnolia.penengine.sdk.operate.touch.TouchId;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalTouchOperator implements ITouchOperator {
    public final LocalEngine engine;
    /**
     * Last flag given to enableEstimate; setEstimateParams sends it again together with the new
     * parameters.
     */
    public boolean estimateEnabled;
    /**
     * Default parameters used by enableEstimate(boolean) until the two-argument form or
     * setEstimateParams replaces them.
     */
    public EstimateParams estimateParams = new EstimateParams();
    public TableParams tableParams = new TableParams();
    /**
     * Last flag given to enableSmartTable; setSmartTableParams sends it again with the new
     * parameters so the enabled state is kept.
     */
    public boolean smartTableEnabled;
    /**
     * Read only by getTouchPoints2 outside multi-write mode; when false, only the current sample
     * is sent even if the event carries history.
     */
    public boolean historyEnabled = true;

    public LocalTouchOperator(LocalEngine engine) {
        this.engine = engine;
    }


    /**
     * True between an accepted down and the final up or cancel; moves and ups that arrive while it
     * is false are ignored. In passive pen mode any single pointer lifting clears it.
     */
    public boolean hasDown;
    /**
     * Pointer ids whose downs, moves and ups are not dispatched; cleared on each ACTION_DOWN and
     * on the final ACTION_UP, and an id leaves the set when its pointer lifts or is cancelled.
     */
    public final ArraySet<Integer> invalidTouchIdSet = new ArraySet<>();
    /**
     * Copy of the most recent pen properties for touch id 0 or from setPenProp and setWriteMode;
     * set to null when an eraser mode is chosen.
     */
    public PenProp penProp;
    /**
     * Holds, per touch id, a copy of the last properties passed to setWriteMode(PenProp, int).
     */
    public Map<Integer, PenProp> penPropMap = new HashMap<>();
    /**
     * Enables palm rejection: pressure of 0.9 or more marks a contact as a palm, only ids in
     * writingIdList move, and every pointer down is tracked.
     */
    public boolean passivePenRecognition = false;
    public final void logState() {
        log("invalidTouchIdSet size:" + invalidTouchIdSet.size() + " writingIdList.size:" + writingIdList.size());
        for (int i = 0; i < invalidTouchIdSet.size(); i++) {
            log("invalidTouchIdSet id:" + invalidTouchIdSet.valueAt(i));
        }

        for (Integer writingId : writingIdList) {
            log("writingIdList id:" + writingId);
        }
    }

    /**
     * Example: in passive mode a pressure of 0.95 gives true and 0.85 false; with passive mode off
     * the result is always false.
     */
    public final boolean isHighPressure(MotionEvent event, int actionIndex) {
        boolean b = passivePenRecognition && event.getPressure(actionIndex) >= 0.9;
        return b;
    }

    @Override
    public void onCancel() {
        // Cancels touch id 0, the value of TouchId.Id_0.
        onCancel(TouchId.Id_0.getValue());
    }

    /**
     * Pointer ids of the current gesture that are writing; removal uses the Integer object so an
     * id is removed by value, not by list index.
     */
    public List<Integer> writingIdList = new ArrayList<>();
    /**
     * -1 means every event keeps its own pointer id; any other value overwrites the touch id of
     * every dispatched down, move and up.
     */
    public int fixedTouchId = -1;

    /**
     * When true the MotionEvent overload reads all pointers and masked actions, and
     * getTouchPoints2 sends only historical samples when there is history.
     */
    public boolean multiWrite;

    /**
     * Writes a debug line under the tag ITouchOperator through LogUtil.
     */
    public final void log(String msg) {
        LogUtil.d("ITouchOperator", msg);
        LogUtil.isEnable();
    }

    /**
     * Same gesture rules as the MotionEvent overload, but the points come ready-made from each
     * touch sample, no history is assembled and no high-pressure check is applied.
     */
    @Override
    public boolean onTouchEvent(KspMotionEvent kspMotionEvent) {
        log("ITouchOperator_onTouchEvent 2: " + kspMotionEvent.getActionMasked() + ", " + kspMotionEvent.getPointerCount());
        int actionIndex = kspMotionEvent.getActionIndex();
        int toolType = kspMotionEvent.getTouchMotionEvents()[actionIndex].getToolType();
        int pointerCount = kspMotionEvent.getPointerCount();
        int actionMasked = kspMotionEvent.getActionMasked();
        int pointId = kspMotionEvent.getTouchMotionEvents()[actionIndex].getPointerId();
        // There is no break after the down block, so both ACTION_DOWN and ACTION_POINTER_DOWN go
        // on to the passive-mode and dispatch steps up to the break below.
        switch (actionMasked) {
            // ACTION_DOWN:第一根手指或者鼠标按下
            // ACTION_POINTER_DOWN:多根手指按下
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A first contact starts a new gesture: old invalid and writing ids are dropped
                // and this pointer becomes the only writer.
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    invalidTouchIdSet.clear();
                    writingIdList.clear();
                    writingIdList.add(pointId);
                    hasDown = true;
                    log("KspMotionEvent hasDown = true");
                }
            }

            // 记录刚刚按下的事件
            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && passivePenRecognition) {
                logState();
                // In passive mode a further pointer becomes a writer unless it was already marked
                // invalid; outside passive mode it is not added to writingIdList but is still
                // dispatched below.
                if (!invalidTouchIdSet.contains(pointId)) {
                    hasDown = true;
                    writingIdList.add(pointId);
                    log("hasDown = true");
                }
            }

            // 去除手掌id
            if (!invalidTouchIdSet.contains(pointId)) {
                // Any pointer not marked invalid is sent down, including a second finger outside
                // passive mode.
                log("onDown onTouchEvent pointId: " + pointId + " pointerCount：" + pointerCount + " event.getPointerCount()：" + kspMotionEvent.getPointerCount());
                TouchPoint[] touchPoints = kspMotionEvent.getTouchMotionEvents()[actionIndex].getTouchPoints();
                TouchEvent touchEvent = new TouchEvent(touchPoints, touchPoints.length, pointId, toolType);
                dispatchDown(touchEvent);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Moves are only sent once a down has been accepted for the gesture.
                if (hasDown) {
                    List<TouchEvent> touchEventList = new ArrayList<>();
                    // 遍历有效的 手指id
                    for (int i = 0; i < pointerCount; i++) {
                        // Each pointer is checked in turn; one pointer being filtered out does not
                        // stop the others from being sent.
                        int pointerId = kspMotionEvent.getTouchMotionEvents()[i].getPointerId();
                        // 当仅支持笔的时候如果id不在笔id中 证明是手掌
                        if (passivePenRecognition && !writingIdList.contains(pointerId)) {
                            continue;
                        }
                        // 去除手掌id
                        if (invalidTouchIdSet.contains(pointerId)) {
                            log("invalidTouchIdSet contains PointerId i:" + pointerId);
                            continue;
                        }

                        TouchPoint[] touchPoints = kspMotionEvent.getTouchMotionEvents()[i].getTouchPoints();
                        touchEventList.add(new TouchEvent(touchPoints, touchPoints.length, pointerId, kspMotionEvent.getTouchMotionEvents()[i].getToolType()));
                    }
                    // The filtered list may be empty, for example when every pointer is a palm,
                    // and dispatchMove is still called with a count of 0.
                    TouchEvent[] touchEvents = new TouchEvent[touchEventList.size()];
                    touchEventList.toArray(touchEvents);
                    dispatchMove(touchEvents, touchEventList.size());
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                if (hasDown) {
                    // For an invalid pointer nothing is sent; its id is only removed so the set
                    // empties as palms lift.
                    if (!invalidTouchIdSet.contains(pointId)) {
                        // A canceled up is sent to the native side as a cancel for that id, so no
                        // stroke is finished with it.
                        if ((kspMotionEvent.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                            onCancel(pointId);
                        } else {
                            TouchPoint[] touchPoints = kspMotionEvent.getTouchMotionEvents()[actionIndex].getTouchPoints();
                            TouchEvent touchEvent = new TouchEvent(touchPoints, touchPoints.length, pointId, toolType);
                            dispatchUp(touchEvent);
                        }
                        // In passive mode one pointer lifting ends the gesture, so moves from the
                        // remaining pointers are ignored until a new down.
                        if (passivePenRecognition) {
                            hasDown = false;
                        }
                        if (writingIdList.contains(pointId)) {
                            writingIdList.remove((Integer) pointId);
                        }
                        log(" up pointId:" + pointId);
                    } else {
                        // 如果存在无效事件 当抬起所有事件才结束触摸事件
                        invalidTouchIdSet.remove(pointId);
                    }
                    // Only the last pointer lifting ends the whole gesture and forgets all invalid
                    // ids.
                    if (kspMotionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        hasDown = false;
                        log("hasDown = false");
                        invalidTouchIdSet.clear();
                    }
                }
            }
            break;
            // A cancel before any accepted down is ignored; otherwise each pointer is either
            // forgotten as invalid or cancelled on the native side, and the gesture ends.
            case MotionEvent.ACTION_CANCEL: {
                if (!hasDown) {
                    break;
                }
                for (int i = 0; i < pointerCount; i++) {
                    int id = kspMotionEvent.getTouchMotionEvents()[i].getPointerId();
                    if (invalidTouchIdSet.contains(id)) {
                        // 如果存在无效事件 当抬起所有事件才结束触摸事件
                        invalidTouchIdSet.remove(id);
                    } else {
                        log("onCancel onTouchEvent pointId: " + id);
                        if (writingIdList.contains(pointId)) {
                            writingIdList.remove((Integer) pointId);
                        }
                        onCancel(id);
                    }
                }
                hasDown = false;
                log("hasDown " + hasDown);
                break;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * The mode decides how the event is read: passive pen or multi-write use masked actions over
     * all pointers, otherwise only the first pointer and the raw action are used.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Start time for the timing line logged after the switch.
        long downTime = System.currentTimeMillis();
        int actionMasked;
        int pointerCount;
        if (passivePenRecognition) {
            pointerCount = motionEvent.getPointerCount();
            actionMasked = motionEvent.getActionMasked();
        } else if (multiWrite) {
            pointerCount = motionEvent.getPointerCount();
            actionMasked = motionEvent.getActionMasked();
        } else {
            // getAction keeps the pointer index bits, so for example a second finger down at index
            // 1 gives 0x0105, which matches no case and is ignored; this limits the plain mode to
            // one pointer.
            pointerCount = 1;
            actionMasked = motionEvent.getAction();
        }

        int actionIndex = motionEvent.getActionIndex();
        int pointId = motionEvent.getPointerId(actionIndex);
        float x = motionEvent.getX(actionIndex);
        float y = motionEvent.getY(actionIndex);
        float eventTime = motionEvent.getEventTime();
        log(motionEvent.toString());
        log(MotionEvent.actionToString(actionMasked) + " pointId:" + pointId + " actionIndex:" + actionIndex + " x:" + x + " y:" + y + " eventTime:" + eventTime);
        switch (actionMasked) {
            // ACTION_DOWN:第一根手指或者鼠标按下
            // ACTION_POINTER_DOWN:多根手指按下
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    invalidTouchIdSet.clear();
                    writingIdList.clear();
                    // A high-pressure first contact is taken as a palm: it is marked invalid and
                    // the method returns false without setting hasDown or sending a down.
                    if (isHighPressure(motionEvent, actionIndex)) {
                        invalidTouchIdSet.add(pointId);
                        return false;
                    }
                    writingIdList.add(pointId);
                    hasDown = true;
                    log("hasDown = true");
                }
            }

            // 记录刚刚按下的事件
            if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && passivePenRecognition) {
                logState();
                if (!invalidTouchIdSet.contains(pointId)) {
                    hasDown = true;
                    writingIdList.add(pointId);
                    log("hasDown = true");
                }
            }

            // 去除手掌id
            if (!invalidTouchIdSet.contains(pointId)) {
                log("onDown onTouchEvent pointId: " + pointId + " pointerCount：" + pointerCount + " event.getPointerCount()：" + motionEvent.getPointerCount());
                // findPointerIndex(pointId) maps back to the action index; getTouchPoints2 adds
                // any history and the engine orientation offset.
                TouchPoint[] touchPoints = getTouchPoints2(motionEvent, motionEvent.findPointerIndex(pointId));
                TouchEvent touchEvent = new TouchEvent(touchPoints, touchPoints.length, pointId, motionEvent.getToolType(actionIndex));
                dispatchDown(touchEvent);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Logs the state before filtering so dropped pointers can be traced.
                log("hasDown " + hasDown + " pointerCount:" + pointerCount);
                for (int i = 0; i < pointerCount; i++) {
                    log("PointerId:" + motionEvent.getPointerId(i));
                }
                logState();
                if (hasDown) {
                    List<TouchEvent> touchEventList = new ArrayList<>();
                    for (int i = 0; i < pointerCount; i++) {
                        // 当仅支持笔的时候如果id不在笔id中 证明是手掌
                        if (passivePenRecognition && !writingIdList.contains(motionEvent.getPointerId(i))) {
                            continue;
                        }
                        if (invalidTouchIdSet.contains(motionEvent.getPointerId(i))) {
                            log("invalidTouchIdSet contains PointerId i:" + motionEvent.getPointerId(i));
                            continue;
                        }
                        // High pressure skips only this event's sample; the id is not marked
                        // invalid, so the pointer is sent again once its pressure drops.
                        if (isHighPressure(motionEvent, i)) {
                            continue;
                        }
                        // Moves carry history samples, so one call can send several points per
                        // pointer.
                        TouchPoint[] touchPoints = getTouchPoints2(motionEvent, motionEvent.findPointerIndex(motionEvent.getPointerId(i)));
                        touchEventList.add(new TouchEvent(touchPoints, touchPoints.length,
                                motionEvent.getPointerId(i), motionEvent.getToolType(i)));
                    }
                    TouchEvent[] touchEvents = new TouchEvent[touchEventList.size()];
                    touchEventList.toArray(touchEvents);
                    dispatchMove(touchEvents, touchEventList.size());
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                if (hasDown) {
                    if (!invalidTouchIdSet.contains(pointId)) {
                        // A canceled up becomes a native cancel for that id instead of an up.
                        if ((motionEvent.getFlags() & MotionEvent.FLAG_CANCELED) == MotionEvent.FLAG_CANCELED) {
                            onCancel(pointId);
                        } else {
                            TouchPoint[] touchPoints = getTouchPoints2(motionEvent, motionEvent.findPointerIndex(pointId));
                            TouchEvent touchEvent = new TouchEvent(touchPoints, touchPoints.length, pointId,
                                    motionEvent.getToolType(actionIndex));
                            dispatchUp(touchEvent);
                        }
                        // In passive mode one pointer lifting ends the gesture for all pointers.
                        if (passivePenRecognition) {
                            hasDown = false;
                        }
                        if (writingIdList.contains(pointId)) {
                            writingIdList.remove((Integer) pointId);
                        }
                        log(" up pointId:" + pointId);
                    } else {
                        // 如果存在无效事件 当抬起所有事件才结束触摸事件
                        invalidTouchIdSet.remove(pointId);
                    }
                    // Only the last pointer lifting resets hasDown and forgets the palm ids.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        hasDown = false;
                        log("hasDown = false");
                        invalidTouchIdSet.clear();
                    }
                }
                break;
            }

            // Ignored unless a gesture is open; each pointer is either dropped from the invalid
            // set or cancelled, then the gesture ends.
            case MotionEvent.ACTION_CANCEL: {
                if (!hasDown) {
                    break;
                }
                for (int i = 0; i < pointerCount; i++) {
                    int id = motionEvent.getPointerId(i);
                    if (invalidTouchIdSet.contains(id)) {
                        // 如果存在无效事件 当抬起所有事件才结束触摸事件
                        invalidTouchIdSet.remove(id);
                    } else {
                        log("onCancel onTouchEvent pointId: " + id);
                        if (writingIdList.contains(pointId)) {
                            writingIdList.remove((Integer) pointId);
                        }
                        onCancel(id);
                    }
                }
                hasDown = false;
                log("hasDown " + hasDown);
                break;
            }

            default:
                break;
        }

        // Logs how long this event took to process.
        log("Time - " + MotionEvent.actionToString(motionEvent.getActionMasked()) + ":" + (System.currentTimeMillis() - downTime) + " ms");
        return true;
    }

    /**
     * 切换历史点开关
     * 历史点：一次ACTION_MOVE中缓存的多个事件
     *
     * @param enable 是否开启历史点
     */
    @Override
    public void enableHistoryPoint(boolean enable) {
        // Sets only the native history flag; the historyEnabled field used by getTouchPoints2 is
        // not changed.
        if (engine.isAvailable()) {
            return;
        }
        TouchOperatorNativeImpl.enableHistoryPoint(engine.nativePtr, enable);
    }

    @Override
    public void enableMultiWrite(boolean isEnableMultiWrite) {
        // Read by the next onTouchEvent and getTouchPoints2, so changing it during a gesture
        // changes how later events of that gesture are read.
        this.multiWrite = isEnableMultiWrite;
    }

    @Override
    public void enablePassivePenRecognitionModel(boolean isEnablePassivePenRecognitionModel) {
        // Read on every event; turning it on also makes isHighPressure able to return true.
        this.passivePenRecognition = isEnablePassivePenRecognitionModel;
    }

    @Override
    public void setUserId(int userId) {
        if (this.engine.isAvailable()) {
            return;
        }
        TouchOperatorNativeImpl.setUserId(this.engine.nativePtr, userId);
    }

    @Override
    public void setOffsetOrientation(float angle) {
        if (this.engine != null) {
            // The angle is kept in engine.scale and added to every sample's orientation in
            // getTouchPoints2; for example an orientation of 0.5 with an angle of 0.25 gives 0.75.
            this.engine.scale = angle;
        }
    }


    @Override
    public void onCancel(int touchId) {
        // The id is removed from writingIdList before the native cancel, so in passive mode later
        // moves for it are dropped.
        if (this.engine.isAvailable()) {
            return;
        }
        log("onCancel touchId: " + touchId);
        if (this.writingIdList.contains(touchId)) {
            this.writingIdList.remove((Integer) touchId);
            log("onCancel writingIdList remove id: " + touchId);
        }
        TouchOperatorNativeImpl.onCancel(this.engine.nativePtr, touchId);
    }

    @Override
    public void enableEstimate(boolean enable) {
        if (this.engine.isAvailable()) {
            return;
        }

        this.estimateEnabled = enable;
        // The display dpi is sent before estimation is enabled so the native side has the current
        // metrics.
        TouchOperatorNativeImpl.setDpi(this.engine.nativePtr, this.engine.metrics.dpi);
        TouchOperatorNativeImpl.enableEstimate(this.engine.nativePtr, this.estimateEnabled, this.estimateParams);
    }

    @Override
    public void enableEstimate(boolean enable, EstimateParams estimateParams) {
        if (this.engine.isAvailable()) {
            return;
        }

        this.estimateEnabled = enable;
        this.estimateParams = estimateParams;
        TouchOperatorNativeImpl.setDpi(this.engine.nativePtr, this.engine.metrics.dpi);
        TouchOperatorNativeImpl.enableEstimate(this.engine.nativePtr, this.estimateEnabled, estimateParams);
    }

    @Override
    public void enableSmartTable(boolean enable) {
        if (this.engine.isAvailable()) {
            return;
        }
        this.smartTableEnabled = enable;
        // Sends the stored default table parameters, which setSmartTableParams or the two-argument
        // form may have replaced.
        TouchOperatorNativeImpl.enableSmartTable(this.engine.nativePtr, enable, tableParams);
    }

    @Override
    public void enableSmartTable(boolean enable, TableParams tableParams) {
        if (this.engine.isAvailable()) {
            return;
        }

        this.smartTableEnabled = enable;
        this.tableParams = tableParams;
        TouchOperatorNativeImpl.enableSmartTable(this.engine.nativePtr, enable, tableParams);
    }

    @Override
    public void setSmartTableParams(TableParams tableParams) {
        if (this.engine.isAvailable()) {
            return;
        }


        this.tableParams = tableParams;
        // Only the parameters change; the enabled state last set is sent again unchanged.
        TouchOperatorNativeImpl.enableSmartTable(this.engine.nativePtr, this.smartTableEnabled, tableParams);
    }

    @Override
    public void setEstimateParams(EstimateParams params) {
        if (this.engine.isAvailable()) {
            return;
        }

        this.estimateParams = params;
        // Re-sends dpi and the stored enabled flag so new parameters take effect without changing
        // whether estimation is on.
        TouchOperatorNativeImpl.setDpi(this.engine.nativePtr, this.engine.metrics.dpi);
        TouchOperatorNativeImpl.enableEstimate(this.engine.nativePtr, this.estimateEnabled, this.estimateParams);
    }

    /**
     * Builds the points for the pointer at index: historical samples first and the current sample
     * last, or only the history in multi-write mode. Example: with 3 historical samples,
     * multi-write returns 3 points, otherwise 4 with the current sample last; with none, both
     * return just the current sample.
     */
    public final TouchPoint[] getTouchPoints2(MotionEvent motionEvent, int index) {
        float scale;
        // With no engine the orientation offset is 0.
        if (engine != null) {
            scale = engine.scale;
        } else {
            scale = 0.0f;
        }

        // Fingers report no useful pressure or tilt, so they get pressure 1.0 and tilt 1; other
        // tools use the event's pressure and AXIS_TILT value.
        TouchPoint touchPoint = new TouchPoint(motionEvent.getX(index), motionEvent.getY(index),
                motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getPressure(index),
                motionEvent.getEventTime(),
                motionEvent.getOrientation(index) + scale,
                motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getAxisValue(MotionEvent.AXIS_TILT, index));
        log("getTouchPoints index：" + index + " PointerId：" + motionEvent.getPointerId(index) + " 报点：" + touchPoint);
        // In multi-write mode the current sample is only sent when there is no history.
        if (multiWrite) {
            if (motionEvent.getHistorySize() == 0) {
                return new TouchPoint[]{touchPoint};
            }
            TouchPoint[] touchPoints = new TouchPoint[motionEvent.getHistorySize()];
            for (int h = 0; h < motionEvent.getHistorySize(); h++) {
                touchPoints[h] = new TouchPoint(
                        motionEvent.getHistoricalX(index, h),
                        motionEvent.getHistoricalY(index, h),
                        motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getHistoricalPressure(index, h),
                        motionEvent.getHistoricalEventTime(h),
                        motionEvent.getHistoricalOrientation(index, h) + scale,
                        motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, index, h));
            }
            return touchPoints;
        }
        TouchPoint[] touchPoints;
        // With no history, or history turned off, the array holds just the current sample.
        if ((motionEvent.getHistorySize() == 0) || !historyEnabled) {
            touchPoints = new TouchPoint[1];
            touchPoints[0] = touchPoint;
        } else {
            touchPoints = new TouchPoint[motionEvent.getHistorySize() + 1];
            for (int i = 0; i < motionEvent.getHistorySize(); i++) {
                touchPoints[i] = new TouchPoint(motionEvent.getHistoricalX(index, i),
                        motionEvent.getHistoricalY(index, i),
                        motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1.0f : motionEvent.getHistoricalPressure(index, i),
                        motionEvent.getHistoricalEventTime(i),
                        motionEvent.getHistoricalOrientation(index, i) + scale,
                        motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, index, i));
            }
            // The current sample goes in the last slot, after the historical ones in time order.
            touchPoints[motionEvent.getHistorySize()] = touchPoint;
        }
        // The per-point logging runs only when LogUtil reports logging enabled.
        if (LogUtil.isEnable()) {
            for (int i = 0; i < touchPoints.length; i++) {
                log("touchPoints til:" + touchPoint.getTilt() + " orient:" + touchPoint.getOrientation() + " p:" + touchPoint.getP());
                log("touchPoints i=" + i + " HistorySize:" + motionEvent.getHistorySize() + touchPoints[i]);
            }
        }
        return touchPoints;
    }

    @Override
    public void setIsPenOnly(boolean isOnlyPen) {
        if (this.engine.isAvailable()) {
            return;
        }
        TouchOperatorNativeImpl.setIsOnlyPen(this.engine.nativePtr, isOnlyPen);
    }

    @Override
    public void setDeleteProp(DeleteProp deleteProp, int touchId) {
        // Passes the given properties and touch id on to setEraserMode.
        DeleteProp prop = new DeleteProp(deleteProp);
        setEraserMode(deleteProp, touchId);
    }

    @Override
    public void setDeleteProp(DeleteProp deleteProp) {
        DeleteProp prop = new DeleteProp(deleteProp);
        // Applies the eraser to touch id 0.
        setEraserMode(deleteProp, 0);
    }

    @Override
    public void setEraserMode(DeleteProp deleteProp) {
        if (this.engine.isAvailable()) {
            return;
        }
        // Uses touch id 0, the value of TouchId.Id_0.
        setEraserMode(deleteProp, TouchId.Id_0.getValue());
    }

    @Override
    public void setEraserMode(DeleteProp deleteProp, int touchId) {
        if (this.engine.isAvailable()) {
            return;
        }
        // Choosing an eraser clears the stored pen properties.
        this.penProp = null;
        TouchOperatorNativeImpl.setEraserMode(this.engine.nativePtr, deleteProp.getEraserMode().getValue(), touchId);

        // 设置橡皮半径
        if (deleteProp.getEraserType() == EraserType.CIRCLE) {
            // A circle eraser takes its radius; a rect eraser takes its width and height; any
            // other type sends only the mode.
            TouchOperatorNativeImpl.setEraserSize(this.engine.nativePtr, deleteProp.getEraserRadius(), touchId);
        }
        // 设置橡皮高宽
        if (deleteProp.getEraserType() == EraserType.RECT) {
            TouchOperatorNativeImpl.setEraserSizeF(this.engine.nativePtr, deleteProp.getEraserSize().x, deleteProp.getEraserSize().y, touchId);
        }
    }

    @Override
    public void setOperatorMode(OperatorMode operatorMode) {
        // This overload always works on touch id 0.
        int touchId = 0;
        log("setOperatorMode :" + operatorMode + " id:" + touchId);
        // 如果传入模式为INVALID 该id的事件将不再分发
        if (operatorMode.value == OperatorMode.INVALID.value && !invalidTouchIdSet.contains(touchId)) {
            // INVALID marks the id so its later events are not dispatched, and a stroke already
            // being written with it is cancelled.
            log("setOperatorMode invalidTouchIdSet add id:" + touchId);
            invalidTouchIdSet.add(touchId);
            if (writingIdList.contains(touchId)) {
                onCancel(touchId);
                writingIdList.remove((Integer) touchId);
                log("setOperatorMode writingIdList remove " + touchId);
            }
        }
        // Any other mode makes the id valid again; repeating the same mode changes nothing because
        // both branches check the set first.
        if (operatorMode.value != OperatorMode.INVALID.value && invalidTouchIdSet.contains(touchId)) {
            invalidTouchIdSet.remove(touchId);
            log("setOperatorMode invalidTouchIdSet remove " + touchId);
        }
        log("setOperatorMode finish: " + touchId + ", " + operatorMode + ", " + invalidTouchIdSet + ", " + writingIdList);
    }

    @Override
    public void setOperatorMode(OperatorMode operatorMode, int touchId) {
        log("setOperatorMode :" + operatorMode + " id:" + touchId);
        // 如果传入模式为INVALID 该id的事件将不再分发
        if (operatorMode.value == OperatorMode.INVALID.value && !invalidTouchIdSet.contains(touchId)) {
            // Same as the single-argument form, but for the given touch id.
            log("setOperatorMode invalidTouchIdSet add id:" + touchId);
            invalidTouchIdSet.add(touchId);
            if (writingIdList.contains(touchId)) {
                onCancel(touchId);
                writingIdList.remove((Integer) touchId);
                log("setOperatorMode writingIdList remove " + touchId);
            }
        }
        if (operatorMode.value != OperatorMode.INVALID.value && invalidTouchIdSet.contains(touchId)) {
            invalidTouchIdSet.remove(touchId);
            log("setOperatorMode invalidTouchIdSet remove " + touchId);
        }
        log("setOperatorMode finish: " + touchId + ", " + operatorMode + ", " + invalidTouchIdSet + ", " + writingIdList);
    }

    @Override
    public void setPenProp(PenProp penProp) {
        // Keeps a copy as the current pen and applies it to touch id 0.
        this.penProp = new PenProp(penProp);
        setWriteMode(penProp, 0);
    }

    @Override
    public void setPenProp(PenProp penProp, int touchId) {
        // Keeps a copy as the current pen and applies it to the given touch id.
        this.penProp = new PenProp(penProp);
        setWriteMode(penProp, touchId);
    }

    @Override
    public void setWriteMode(PenProp prop) {
        // Applies the pen to touch id 0, the value of TouchId.Id_0.
        this.penProp = new PenProp(prop);
        setWriteMode(prop, TouchId.Id_0.getValue());
    }

    @Override
    public void setWriteMode(PenProp penProp, int touchId) {
        if (this.engine.isAvailable()) {
            return;
        }
        // A null pen is ignored and nothing is stored or sent.
        if (penProp == null) {
            return;
        }

        // Only touch id 0 updates penProp; other ids are kept only in penPropMap.
        if (touchId == 0) {
            this.penProp = new PenProp(penProp);
        }

        PenProp prop = new PenProp(penProp);
        // A copy is stored so later changes to the caller's object do not change the map.
        penPropMap.put(touchId, prop);

        log("setWriteMode touchId：" + touchId + " " + penProp);
        TouchOperatorNativeImpl.setWriteMode(this.engine.nativePtr, penProp, touchId);
    }

    @Override
    public void setWriteEffect(PenType type, TouchEffectType effect, float effectStart) {
        if (this.engine.isAvailable()) {
            return;
        }

        // The pen type and effect are sent as their numeric values along with the start value.
        TouchOperatorNativeImpl.setWriteEffect(this.engine.nativePtr, type.getValue(), effect.value, effectStart);
    }

    /**
     * 开图形识别模式
     */
    @Override
    public void startRecognizeMode() {
        if (this.engine.isAvailable()) {
            return;
        }
        // Turns on shape recognition on the native side; getRecognizeData reads the results.
        TouchOperatorNativeImpl.startRecognizeMode(this.engine.nativePtr);
    }

    /**
     * 关闭图形识别模式
     */
    @Override
    public void endRecognizeMode() {
        if (this.engine.isAvailable()) {
            return;
        }
        // Turns off shape recognition on the native side.
        TouchOperatorNativeImpl.endRecognizeMode(this.engine.nativePtr);
    }


    /**
     * Sends count events in one native call; when fixedTouchId is set, every event's touch id is
     * overwritten first.
     */
    public final void dispatchMove(TouchEvent[] touchEvent, int count) {
        if (this.engine.isAvailable()) {
            return;
        }
        if (fixedTouchId != -1) {
            for (int i = 0; i < count; i++) {
                touchEvent[i].setTouchId(fixedTouchId);
            }
        }
        long now = System.currentTimeMillis();
        TouchOperatorNativeImpl.onMove(this.engine.nativePtr, touchEvent, count);
        log("TouchEvent move end：" + (System.currentTimeMillis() - now) + "ms");
    }

    public final void dispatchUp(TouchEvent touchEvent) {
        if (this.engine.isAvailable()) {
            return;
        }

        log("onUp touchId：" + touchEvent.touchId);

        long now = System.currentTimeMillis();
        // When fixedTouchId is 1 this up is not sent and fixedTouchId drops to 0, so later events
        // carry touch id 0.
        if (fixedTouchId == 1) {
            fixedTouchId--;
            return;
        }
        if (fixedTouchId != -1) {
            touchEvent.setTouchId(fixedTouchId);
        }
        // Sends the up with the pointer id or with the fixed id set just above.
        TouchOperatorNativeImpl.onUp(this.engine.nativePtr, touchEvent);
        log("TouchEvent up end：" + (System.currentTimeMillis() - now) + "ms");
    }

    public final void dispatchDown(TouchEvent touchEvent) {
        if (this.engine.isAvailable()) {
            return;
        }

        log("onDown touchId：" + touchEvent.touchId);
        long now = System.currentTimeMillis();
        // The fixed id replaces the pointer id so the native side sees all contacts as one touch.
        if (fixedTouchId != -1) {
            touchEvent.setTouchId(fixedTouchId);
        }

        TouchOperatorNativeImpl.onDown(this.engine.nativePtr, touchEvent);
        log("TouchEvent down end：" + (System.currentTimeMillis() - now) + "ms");
    }

    @Override
    public List<IData> getRecognizeData() {
        if (this.engine.isAvailable()) {
            return null;
        }

        // The native side returns handles, or null when there is nothing to return, and null is
        // passed on unchanged.
        long[] result = TouchOperatorNativeImpl.getRecognizeData(this.engine.nativePtr);
        if (result == null) {
            return null;
        }

        // Each handle is wrapped in a LocalCurveData in the order the native side returned them.
        List<IData> res = new ArrayList<>(result.length);
        for (long item : result) {
            LocalCurveData data = new LocalCurveData(item);
            res.add(data);
        }
        return res;
    }

    @Override
    public void enableShapeRecognize(boolean b, ShapeRecognizeParams shapeRecognizeParams) {
        if (this.engine.isAvailable()) {
            return;
        }
        // The flag and parameters go to the native side together; nothing is stored here.
        TouchOperatorNativeImpl.enableShapeRecognize(this.engine.nativePtr, b, shapeRecognizeParams);
    }
}
