/*
 * Sorts touch pointers into passive pens, palms and fingers using tool type and pressure, and
 * records their ids on pointer down. On pointer up it drops the id from its list, along with its
 * pointerStates entry and one matching pending event. ignorePointer keeps a separate ignored set
 * and sets the layer's mode for that pointer to INVALID. Debug output is written only while the
 * palm-reject debug flag is on.
 */
package app.pen.touch;

import android.view.MotionEvent;

import app.stylus.FeatureFlags;
import app.stylus.GalnoliaDoodleLayer;

import app.text.StringConcat;

import app.settings.Logger2;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

import com.galnolia.penengine.sdk.operate.touch.OperatorMode;

import java.util.ArrayList;
import java.util.HashMap;

public final class PenTouchTracker {
    /**
     * Read once from the layer's palm-rejection setting at construction, so this instance does not
     * see later changes to that setting.
     */
    public final boolean stylusEnabled;

    public final GalnoliaDoodleLayer layer;
    /**
     * -1 means no active pointer; PenModeController.hasActiveInput compares against this value.
     */
    public int activeId = -1;
    public boolean enabled = false;
    public final HashMap<Integer, Integer> pointerStates = new HashMap<>();
    /**
     * removePendingEvent matches these events by the pointer id at each event's action index.
     */
    public final ArrayList<MotionEvent> pendingEvents = new ArrayList<>();
    /**
     * Each id list holds an id at most once, because every add is preceded by a contains check.
     */
    public final ArrayList<Integer> passivePenIds = new ArrayList<>();
    public final ArrayList<Integer> fingerIds = new ArrayList<>();
    public final ArrayList<Integer> palmIds = new ArrayList<>();
    public final ArrayList<Integer> ignoredIds = new ArrayList<>();

    public PenTouchTracker(GalnoliaDoodleLayer galnoliaDoodleLayer) {
        Intrinsics.checkNotNullParameter(galnoliaDoodleLayer, "galnoliaDoodleLayer");
        this.layer = galnoliaDoodleLayer;
        this.stylusEnabled = galnoliaDoodleLayer.getPalmRejectionEnabled();
    }

    // A finger contact pressing hard enough is treated as a palm.
    public static boolean isPalm(MotionEvent motionEvent) {
        // Pressure and tool type are both read at the action index, so only the pointer that
        // caused the event is judged.
        float pressure = motionEvent.getPressure(motionEvent.getActionIndex());
        if (FeatureFlags.isPalmRejectDebugEnabled()) {
            Logger2.debug("a", " Pressure：" + motionEvent.getPressure(motionEvent.getActionIndex()) + " id:" + motionEvent.getPointerId(motionEvent.getActionIndex()));
        }
        // Tool type 1 is MotionEvent.TOOL_TYPE_FINGER. The threshold is the float just above 0.9f,
        // so a finger reading exactly 0.9f is not a palm, but 0.95 is.
        boolean palm = motionEvent.getToolType(motionEvent.getActionIndex()) == 1 && pressure >= 0.90000004f;
        if (FeatureFlags.isPalmRejectDebugEnabled()) {
            Logger2.debug("a", " Pressure：" + motionEvent.getPressure(motionEvent.getActionIndex()) + " id:" + motionEvent.getPointerId(motionEvent.getActionIndex()) + " is palm " + palm);
        }
        return palm;
    }

    // A finger contact with light pressure is treated as a passive pen.
    public static boolean isPassivePen(MotionEvent motionEvent, int i) {
        float pressure = motionEvent.getPressure(i);
        // Pressure comes from index i, while tool type comes from the action index. Example: a
        // finger at 0.2 is a passive pen; one at 0.39 is not.
        boolean passivePen = motionEvent.getToolType(motionEvent.getActionIndex()) == 1 && pressure < 0.39f;
        if (FeatureFlags.isPalmRejectDebugEnabled()) {
            Logger2.debug("a", " 压感：" + pressure + " id:" + motionEvent.getPointerId(i) + " isPassivePen " + passivePen);
        }
        return passivePen;
    }

    public final void ignorePointer(int i) {
        ArrayList ignored = this.ignoredIds;
        // The id is added once, but the INVALID mode is set on the layer on every call, including
        // repeated calls for the same id.
        if (!ignored.contains(Integer.valueOf(i))) {
            ignored.add(Integer.valueOf(i));
        }
        this.layer.setOperatorMode(OperatorMode.INVALID, i);
        if (FeatureFlags.isPalmRejectDebugEnabled()) {
            Logger2.debug("a", "isIgnoreId id:" + i);
        }
    }

    public final void trackPointerDown(MotionEvent event, int i) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The stored id comes from index i, while the classification below reads the pointer at
        // the action index.
        int pointerId = event.getPointerId(i);
        float pressure = event.getPressure(i);
        int actionIndex = event.getActionIndex();
        boolean isPassivePen = isPassivePen(event, actionIndex);
        ArrayList fingers = this.fingerIds;
        ArrayList palms = this.palmIds;
        ArrayList passivePens = this.passivePenIds;
        // Checks run in this order: passive pen, then palm, then finger. A light finger contact
        // never reaches the palm test, and each call adds the id to one list only, without
        // removing it from any other.
        if (isPassivePen) {
            if (!passivePens.contains(Integer.valueOf(pointerId))) {
                passivePens.add(Integer.valueOf(pointerId));
            }
        } else if (isPalm(event)) {
            if (!palms.contains(Integer.valueOf(pointerId))) {
                palms.add(Integer.valueOf(pointerId));
            }
        } else if (!fingers.contains(Integer.valueOf(pointerId))) {
            fingers.add(Integer.valueOf(pointerId));
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(palms.size() == 0 ? -1 : ((Number) palms.get(0)).intValue()).append(" count:").append(event.getPointerCount()).append(" p:" + pressure).append(" Fid:");
        int fingerCount = fingers.size();
        for (int index = 0; index < fingerCount; index++) {
            stringBuffer.append(((Number) fingers.get(index)).intValue() + " ");
        }
        stringBuffer.append(" Pid:");
        int passivePenCount = passivePens.size();
        for (int index = 0; index < passivePenCount; index++) {
            stringBuffer.append(((Number) passivePens.get(index)).intValue() + " ");
        }
        logTrackedIds();
    }

    /**
     * Prints every entry of the passive-pen, palm and finger lists, in that order, with its
     * position and id. It prints nothing while the debug flag is off.
     */
    public final void logTrackedIds() {
        if (FeatureFlags.isPalmRejectDebugEnabled()) {
            ArrayList passivePens = this.passivePenIds;
            int size = passivePens.size();
            for (int i = 0; i < size; i++) {
                StringBuilder builder = StringConcat.builderOf("passivePenIds i:", i, " id:");
                builder.append(((Number) passivePens.get(i)).intValue());
                Logger2.debug("a", builder.toString());
            }
            ArrayList palms = this.palmIds;
            int size2 = palms.size();
            for (int i2 = 0; i2 < size2; i2++) {
                StringBuilder builder2 = StringConcat.builderOf("palmIds i:", i2, " id:");
                builder2.append(((Number) palms.get(i2)).intValue());
                Logger2.debug("a", builder2.toString());
            }
            ArrayList fingers = this.fingerIds;
            int size3 = fingers.size();
            for (int i3 = 0; i3 < size3; i3++) {
                StringBuilder builder3 = StringConcat.builderOf("fingerIds i:", i3, " id:");
                builder3.append(((Number) fingers.get(i3)).intValue());
                Logger2.debug("a", builder3.toString());
            }
        }
    }

    /**
     * Linear scan that removes only the first event whose action pointer has id i. It stops right
     * after the removal, so the shifted elements are never visited. Example: action ids [3, 5, 5]
     * with i = 5 leave [3, 5].
     */
    public final void removePendingEvent(int i) {
        ArrayList events = this.pendingEvents;
        int size = events.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            }
            MotionEvent motionEvent = (MotionEvent) events.get(index);
            if (motionEvent.getPointerId(motionEvent.getActionIndex()) == i) {
                events.remove(index);
                break;
            }
            index++;
        }
    }

    /**
     * The id is taken from the first list that holds it, checked as passive pens, palms, then
     * fingers. The pointerStates entry and one pending event are dropped either way.
     */
    public final void trackPointerUp(MotionEvent event, int i) {
        int pointerId = event.getPointerId(i);
        ArrayList passivePens = this.passivePenIds;
        if (passivePens.contains(Integer.valueOf(pointerId))) {
            // Boxing picks ArrayList.remove(Object), which removes by value; a plain int would
            // remove by position.
            passivePens.remove(Integer.valueOf(pointerId));
        } else {
            ArrayList palms = this.palmIds;
            if (palms.contains(Integer.valueOf(pointerId))) {
                palms.remove(Integer.valueOf(pointerId));
            } else {
                ArrayList fingers = this.fingerIds;
                if (fingers.contains(Integer.valueOf(pointerId))) {
                    fingers.remove(Integer.valueOf(pointerId));
                }
            }
        }
        this.pointerStates.remove(Integer.valueOf(pointerId));
        removePendingEvent(pointerId);
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList palms = this.palmIds;
        // During an up event getPointerCount still includes the lifting pointer, so 1 is
        // subtracted for the remaining count.
        stringBuffer.append(palms.size() == 0 ? -1 : ((Number) palms.get(0)).intValue()).append(" count:").append(event.getPointerCount() - 1).append(" Fid:");
        ArrayList fingers = this.fingerIds;
        int fingerCount = fingers.size();
        for (int index = 0; index < fingerCount; index++) {
            stringBuffer.append(((Number) fingers.get(index)).intValue() + " ");
        }
        stringBuffer.append(" Pid:");
        int passivePenCount = passivePens.size();
        for (int index = 0; index < passivePenCount; index++) {
            stringBuffer.append(((Number) passivePens.get(index)).intValue() + " ");
        }
        logTrackedIds();
    }
}
