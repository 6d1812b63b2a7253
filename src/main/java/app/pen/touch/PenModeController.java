/*
 * Tracks touch input for a doodle layer and sets the layer's operator mode for each pointer. It
 * builds a PenTouchTracker over the same layer and reads its palm ids and active id. Palm contacts
 * are left out of pointer counts. The layer's current tool picks eraser or write mode for a given
 * pointer.
 */
package app.pen.touch;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

import app.stylus.GalnoliaDoodleLayer;

import com.galnolia.penengine.sdk.operate.touch.ITouchOperator;
import com.galnolia.penengine.sdk.operate.touch.OperatorMode;

import java.util.ArrayList;
import java.util.HashMap;

public final class PenModeController {
    public final PenTouchTracker penTracker;
    /**
     * The three fields below are only initialized here; no method in this class reads them except
     * activePointers, which hasActiveInput checks.
     */
    public final ArrayList<Integer> activePointers = new ArrayList<>();
    public final ArrayList<Integer> pendingPointers = new ArrayList<>();
    public final HashMap<Integer, Long> pointerEvents = new HashMap<>();

    public final GalnoliaDoodleLayer layer;
    public boolean initialized = false;

    public PenModeController(GalnoliaDoodleLayer galnoliaDoodleLayer) {
        Intrinsics.checkNotNullParameter(galnoliaDoodleLayer, "galnoliaDoodleLayer");
        this.layer = galnoliaDoodleLayer;
        this.penTracker = new PenTouchTracker(galnoliaDoodleLayer);
    }

    // Pointer count without the contacts recognized as palms.
    public final int countTouchPointers(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        PenTouchTracker penTouchTracker = this.penTracker;
        // Palm filtering applies only if palm rejection was on when the tracker was built.
        // Example: pointers with ids 0, 1 and 2 and palmIds [2] give 3 - 1 = 2.
        if (penTouchTracker.stylusEnabled) {
            int totalPointers = event.getPointerCount();
            for (int i = 0; i < totalPointers; i++) {
                if (penTouchTracker.palmIds.contains(Integer.valueOf(event.getPointerId(i)))) {
                    pointerCount--;
                }
            }
        }
        return pointerCount;
    }

    public final boolean hasActiveInput() {
        boolean hasPointers = !this.activePointers.isEmpty();
        PenTouchTracker penTouchTracker = this.penTracker;
        // With palm rejection on, a tracker activeId other than -1 counts as input even when
        // activePointers is empty.
        return penTouchTracker.stylusEnabled ? hasPointers || penTouchTracker.activeId != -1 : hasPointers;
    }

    public final void applyPointerMode(int i) {
        GalnoliaDoodleLayer galnoliaDoodleLayer = this.layer;
        // Tool type 3 selects eraser mode with the layer's delete properties; any other type
        // selects write mode with its pen properties. Both are applied to pointer i.
        if (galnoliaDoodleLayer.currentTool().getToolType() == 3) {
            galnoliaDoodleLayer.setOperatorMode(OperatorMode.ERASER_MODE, i);
            ITouchOperator touchOperator = galnoliaDoodleLayer.touchOperator;
            // touchOperator is a late-initialized field of the layer, so reading it before it is
            // assigned throws instead of yielding null.
            if (touchOperator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("touchOperator");
                throw null;
            }
            touchOperator.setEraserMode(galnoliaDoodleLayer.obtainDeleteProp(), i);
        } else {
            galnoliaDoodleLayer.setOperatorMode(OperatorMode.WRITE_MODE, i);
            ITouchOperator touchOperator = galnoliaDoodleLayer.touchOperator;
            if (touchOperator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("touchOperator");
                throw null;
            }
            touchOperator.setWriteMode(galnoliaDoodleLayer.obtainPenProp(), i);
        }
    }
}
