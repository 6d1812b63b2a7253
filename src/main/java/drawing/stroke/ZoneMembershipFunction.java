/*
 * A Function over the owner's pendingPoints: mode 0 inserts a missing item, and any other mode
 * only checks membership. The integer result tells the caller which case applied.
 */
package drawing.stroke;

import java.util.function.Function;

import live.renderer.RendererCallbacks;

public final class ZoneMembershipFunction implements Function {
    public final int mode;
    public final StrokeBuffer owner;

    public ZoneMembershipFunction(StrokeBuffer strokeBuffer, int mode) {
        this.mode = mode;
        this.owner = strokeBuffer;
    }

    // Mode 0 adds a missing item and returns 1, other modes return 0 for a missing item; 2 means already present.
    @Override
    public final Object apply(Object obj) {
        boolean contains;
        switch(this.mode) {
            case 0:
                contains = this.owner.pendingPoints.contains(((RendererCallbacks)obj));
                if(!contains) {
                    this.owner.pendingPoints.add(((RendererCallbacks)obj));
                }

                return !contains ? 1 : 2;
            default:
                // Non-zero modes never change the list, so repeating the call returns the same
                // answer.
                return !this.owner.pendingPoints.contains(((RendererCallbacks)obj)) ? 0 : 2;
        }
    }
}
