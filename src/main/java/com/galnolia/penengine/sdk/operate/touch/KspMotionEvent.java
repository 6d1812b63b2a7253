/*
 * Converts an Android MotionEvent into a plain snapshot holding the masked action, action index,
 * flags and one TouchMotionEvent per chosen pointer. Either obtain overload copies these values,
 * then calls toTouchMotionEvents, which calls getTouchPointsByMotionEvent for each kept pointer to
 * gather its historical samples followed by the current one. The two-argument obtain keeps only
 * the listed pointer ids and rewrites the action index to fit that shorter array. The snapshot
 * holds only copied numbers, never the source event itself.
 */
package com.galnolia.penengine.sdk.operate.touch;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KspMotionEvent {
    public int actionIndex;
    public int action;
    public int flags;
    public TouchMotionEvent[] touchMotionEvents;

    /**
     * Keeps every pointer: it collects each pointer id in index order and passes them on, so the
     * action index taken from the event stays valid unchanged.
     */
    public static KspMotionEvent obtain(MotionEvent motionEvent) {
        if (motionEvent == null)
            return null;
        int count = motionEvent.getPointerCount();
        KspMotionEvent event = new KspMotionEvent();
        event.setAction(motionEvent.getActionMasked());
        event.setActionIndex(motionEvent.getActionIndex());
        event.setFlags(motionEvent.getFlags());
        List<Integer> motionEventIds;
        motionEventIds = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            motionEventIds.add(motionEvent.getPointerId(index));
        }
        TouchMotionEvent[] items = toTouchMotionEvents(motionEvent, motionEventIds);
        event.setTouchMotionEvents(items);
        return event;
    }

    /**
     * Returns null for a null event, a null list or an empty list; otherwise only pointers whose
     * ids appear in motionEventIds are converted.
     */
    public static KspMotionEvent obtain(MotionEvent motionEvent, List<Integer> motionEventIds) {
        if (motionEvent == null || motionEventIds == null)
            return null;
        int count = motionEvent.getPointerCount();
        int ids = motionEventIds.size();
        if (ids == 0)
            return null;
        KspMotionEvent event = new KspMotionEvent();
        event.setAction(motionEvent.getActionMasked());
        // Fallback when the acting pointer is not tracked: the index of the last tracked entry.
        int actionIndex = ids - 1;
        // When its pointer is tracked, the action index counts the tracked pointers before it, so
        // it points into the filtered array.
        if (motionEventIds.contains(motionEvent.getPointerId(motionEvent.getActionIndex()))) {
            // Example: ids 0, 1, 2 at indices 0 to 2, tracked ids 0 and 2, acting index 2; only id
            // 0 comes before it and is tracked, giving actionIndex 1.
            actionIndex = 0;
            for (int index = 0; index < motionEvent.getActionIndex(); index++) {
                if (motionEventIds.contains(motionEvent.getPointerId(index)))
                    actionIndex++;
            }
        }
        event.setActionIndex(actionIndex);
        event.setFlags(motionEvent.getFlags());
        TouchMotionEvent[] items = toTouchMotionEvents(motionEvent, motionEventIds);
        event.setTouchMotionEvents(items);
        return event;
    }

    @Override
    public String toString() {
        return "KspMotionEvent{" +
                "action=" + action +
                ", actionIndex=" + actionIndex +
                ", touchMotionEvents=" + Arrays.toString(touchMotionEvents) +
                '}';
    }

    public int getAction() {
        return action;
    }
    public int getActionIndex() {
        return actionIndex;
    }
    /**
     * Same value as getAction, since obtain already stores the masked action.
     */
    public int getActionMasked(){
        return action;
    }
    public int getFlags() {
        return flags;
    }
    /**
     * Returns 0 when no pointers were kept and the array is null.
     */
    public int getPointerCount() {
        return touchMotionEvents == null ? 0 : touchMotionEvents.length;
    }

    public void setAction(int action) {
        this.action = action;
    }
    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public TouchMotionEvent[] getTouchMotionEvents() {
        return touchMotionEvents;
    }

    public void setTouchMotionEvents(TouchMotionEvent[] touchMotionEvents) {
        this.touchMotionEvents = touchMotionEvents;
    }

    /**
     * One pointer's data: its id, tool type and samples in time order.
     */
    public static class TouchMotionEvent {
        public int pointerId;//多手指情况下区分笔迹使用
        public int toolType;//笔的类型
        public TouchPoint[] touchPoints;//历史点及当前采样点,当前采样点在最后

        @Override
        public String toString() {
            return "TouchMotionEvent{" +
                    "toolType=" + toolType +
                    ", pointerId=" + pointerId +
                    ", touchPoints=" + Arrays.toString(touchPoints) +
                    '}';
        }

        /**
         * Builds the samples for pointer index: each historical sample in order, then the current
         * one last. With a history size of 3 it returns 4 points, the current one at index 3. For
         * finger tools pressure and tilt are replaced by 1, and orientation always has
         * orientationOffset added. Historical samples carry their own event times, the current one
         * the event time.
         */
        public static TouchPoint[] getTouchPointsByMotionEvent(MotionEvent motionEvent, int index, float orientationOffset) {
            TouchPoint[] points;
            float offset = orientationOffset;
            TouchPoint point = new TouchPoint(
                    motionEvent.getX(index),
                    motionEvent.getY(index),
                    motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getPressure(index),
                    motionEvent.getEventTime(),
                    motionEvent.getOrientation(index) + offset,
                    motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getAxisValue(MotionEvent.AXIS_TILT, index));

            if (motionEvent.getHistorySize() != 0) {
                int historySize = motionEvent.getHistorySize();
                int count = historySize + 1;
                points = new TouchPoint[count];
                for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
                    TouchPoint temp = new TouchPoint(
                            motionEvent.getHistoricalX(index, historyIndex),
                            motionEvent.getHistoricalY(index, historyIndex),
                            motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getHistoricalPressure(index, historyIndex),
                            motionEvent.getHistoricalEventTime(historyIndex),
                            motionEvent.getHistoricalOrientation(index, historyIndex) + offset,
                            motionEvent.getToolType(index) == MotionEvent.TOOL_TYPE_FINGER ? 1 : motionEvent.getHistoricalAxisValue(MotionEvent.AXIS_TILT, index, historyIndex));
                    points[historyIndex] = temp;
                }
                points[historySize] = point;
            } else {
                points = new TouchPoint[1];
                points[0] = point;
            }
            return points;
        }

        public int getPointerId() {
            return pointerId;
        }

        public int getToolType() {
            return toolType;
        }

        public TouchPoint[] getTouchPoints() {
            return touchPoints;
        }

        public void setPointerId(int pointerId) {
            this.pointerId = pointerId;
        }

        public void setToolType(int toolType) {
            this.toolType = toolType;
        }

        public void setTouchPoints(TouchPoint[] touchPoints) {
            this.touchPoints = touchPoints;
        }
    }

    /**
     * Walks the pointers in the event's index order, not the list's order, keeping those whose id
     * is listed. The array is sized to the list, so ids missing from the event, or listed twice,
     * leave null slots at the end. An empty list returns null. The orientation offset passed here
     * is always 0.
     */
    public static TouchMotionEvent[] toTouchMotionEvents(MotionEvent motionEvent, List<Integer> motionEventIds) {
        int count = motionEvent.getPointerCount();
        int ids = motionEventIds.size();
        if (ids == 0)
            return null;
        int position = 0;
        TouchMotionEvent[] touchMotionEvents = new TouchMotionEvent[ids];
        for (int index = 0; index < count; index++) {
            int id = motionEvent.getPointerId(index);
            if (!motionEventIds.contains(id))
                continue;
            TouchMotionEvent item = new TouchMotionEvent();
            item.setToolType(motionEvent.getToolType(index));
            item.setPointerId(motionEvent.getPointerId(index));
            item.setTouchPoints(TouchMotionEvent.getTouchPointsByMotionEvent(motionEvent, index, 0));
            touchMotionEvents[position] = item;
            position++;
        }
        return touchMotionEvents;
    }
}
