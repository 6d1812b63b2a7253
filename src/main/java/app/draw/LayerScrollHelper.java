/*
 * Works out how far a drawing page may grow downward. The constructor reads an icon radius in
 * pixels from resources. getMaxScroll measures from the top of the layer's bounds to the content
 * rectangle's bottom plus that radius, minus about a tenth of the frame height.
 * computeScrollTarget combines that value with the current and maximum page height to return the
 * frame width and the new page height. execute does nothing.
 */
package app.draw;

import android.graphics.Point;

import com.motorola.stylus.R;

import com.motorola.stylus.note.NoteHost;

import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShotAction;

public final class LayerScrollHelper extends OneShotAction {
    public final int iconRadius;
    public final DrawLayerParent2 parentLayer;

    public LayerScrollHelper(DrawLayerParent2 drawLayerParent) {
        super();
        Intrinsics.checkNotNullParameter(drawLayerParent, "drawLayerParent");
        this.parentLayer = drawLayerParent;
        this.iconRadius = ((DrawLayerParent) drawLayerParent).owner.getRequireContext().getResources()
                .getDimensionPixelSize(R.dimen.renderer_size_icon_radius_6);
    }

    @Override
    public final void execute() {
    }

    public final Point computeScrollTarget(boolean z, int i4) {
        DrawLayerParent2 drawLayerParent2 = parentLayer;
        DrawLayerParent layer = (DrawLayerParent) drawLayerParent2;
        // The page does not grow when it is already at its maximum, when the requested height is
        // not above the current one, or, when z is false, when getMaxScroll leaves nothing to
        // scroll.
        if (layer.pageHeight >= ((DrawLayerParent) drawLayerParent2).getMaxPageHeight() || i4 <= layer.pageHeight
                || (!z && getMaxScroll() <= 0)) {
            return new Point(layer.owner.getFrameWidth(), layer.pageHeight);
        }
        int delta = i4 - layer.pageHeight;
        int num = ((DrawLayerParent) drawLayerParent2).getMaxPageHeight();
        int num2 = 0;
        if (layer.pageHeight != num) {
            if (delta < 0) {
                float bottom = ((DrawLayerParent) drawLayerParent2).getRect().bottom;
                int contentBottom = bottom == 0.0F ? 0 : (int) (bottom + iconRadius);
                delta = (int) (layer.owner.getFrameHeight() * 0.9F) + contentBottom - layer.pageHeight;
            }
            // Snap to the end when the step overshoots or would leave less than 150px.
            if (delta + layer.pageHeight > num || num - delta - layer.pageHeight < 150) {
                // For example, with pageHeight 1000 and a maximum of 1600, a delta of 500 would
                // leave 100, which is under 150, so delta becomes 600 and the page reaches 1600.
                delta = num - layer.pageHeight;
            }
            // The step is clamped to at least 0 and, when z is false, to at most getMaxScroll. For
            // example, with pageHeight 1000, a maximum of 3000 and i4 1500, delta is 500 and kept;
            // if getMaxScroll is 300, the page grows to 1300.
            num2 = Math.max(Math.min(delta, z ? Integer.MAX_VALUE : getMaxScroll()), 0);
        }
        return new Point(layer.owner.getFrameWidth(), layer.pageHeight + num2);
    }

    public final int getMaxScroll() {
        DrawLayerParent2 drawLayerParent2 = this.parentLayer;
        float bottom = ((DrawLayerParent) drawLayerParent2).getRect().bottom;
        // When the content rectangle's bottom is 0, the content bottom counts as 0, so the result
        // is at most zero whenever bounds.top is not negative.
        return (int) ((bottom == 0.0F ? 0 : (int) (bottom + iconRadius)) - ((NoteHost) drawLayerParent2).bounds.top
                - ((DrawLayerParent) drawLayerParent2).owner.getFrameHeight() * 0.100000024F);
    }
}
