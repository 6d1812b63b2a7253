package autoshape;

import android.view.MotionEvent;

import app.doodle.RendererInfo;

import app.settings.LineType;

import app.stream.DoodleLine;
import app.stream.DoodlePoint;

import app.stylus.FeatureFlags;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks one pointer's stroke while it is drawn and reclassifies its tool type from pressure.
 */
public final class PointerTracker {
    public RendererInfo rendererInfo;
    public float anchor;
    public boolean ended;
    public boolean pendingPalmCheck;
    public int pointerId;
    public int pointCount;
    public LineType lineType;
    public boolean accepted;
    public DoodleLine line;

    public PointerTracker(RendererInfo renderer) {
        super();
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        this.rendererInfo = renderer;
        this.lineType = LineType.FINGER;
        this.accepted = true;
        this.line = new DoodleLine(renderer);
    }

    public final void addPoint(DoodlePoint doodlePoint) {
        Intrinsics.checkNotNullParameter(doodlePoint, "spot");
        DoodleLine doodleLineTmp = this.line;
        // Mask and value select one mode in the renderer flags; the point is added in text mode
        // only when they match.
        boolean textMode = (this.rendererInfo.flags & 0x1fe0000000000L) == 19791209299968L;
        doodleLineTmp.addPoint(doodlePoint, textMode);

        // pointCount grows while the checks hold and the pressure leaves the anchor;
        // otherwise it resets and the anchor becomes this pressure.
        if (isWriting(doodlePoint.flags, doodlePoint.pressure)) {
            if (!pressedOtherwise(doodlePoint.flags, this.anchor)) {
                this.pointCount++;
            }
        } else {
            this.pointCount = 0;
            this.anchor = doodlePoint.pressure;
        }

        // Once a stroke is classed as palm it stays palm and is not reclassified.
        if (this.lineType == LineType.PALM) {
            return;
        }
        kotlin.reflect.KProperty property = FeatureFlags.flagProperties[12];
        // A flag chooses the stroke's maximum or its mean pressure as the limit for
        // classification.
        float pressureLimit = ((Boolean) FeatureFlags.useMaxPressure.getValue(property)).booleanValue() ? doodleLineTmp.maxPressure : doodleLineTmp.avgPressure;
        LineType lineType2 = classify(doodlePoint.flags, pressureLimit);
        if (this.lineType != lineType2) {
            this.lineType = lineType2;
        }
    }

    /** A point's flags are its tool type: a stylus (tip or eraser) pressing the screen writes. */
    static boolean isWriting(int toolType, float pressure) {
        return (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER) && pressure > 0.0f;
    }

    /** The pointer pressed the screen as something other than a writing stylus (its anchor). */
    static boolean pressedOtherwise(int toolType, float anchor) {
        return anchor > 0.0f;
    }

    /** Stylus, palm (a finger at the palm pressure, 0.9 or more, as util.AppContainer tells it) or finger. */
    static LineType classify(int toolType, float pressureLimit) {
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER) {
            return LineType.STYLUS;
        }
        if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
            return pressureLimit >= 0.9f ? LineType.PALM : LineType.FINGER;
        }
        return LineType.INVALID;
    }

    public final String toString() {
        return "pId: " + this.pointerId + ", " + this.lineType + ", " + this.line.summary();
    }
}
