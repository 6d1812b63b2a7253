package autoshape;

import app.doodle.RendererInfo;

import app.settings.LineType;

import app.stream.DoodleLine;
import app.stream.DoodlePoint;

import app.stylus.FeatureFlags;

import app.notes.k0_2;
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
        if (k0_2.S(doodlePoint.flags, doodlePoint.pressure)) {
            if (!k0_2.T(doodlePoint.flags, this.anchor)) {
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
        LineType lineType2 = k0_2.j0(doodlePoint.flags, pressureLimit);
        if (this.lineType != lineType2) {
            this.lineType = lineType2;
        }
    }

    public final String toString() {
        return "pId: " + this.pointerId + ", " + this.lineType + ", " + this.line.summary();
    }
}
