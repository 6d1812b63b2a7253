/*
 * Click handler whose action selects one of three scroll moves on a DrawLayerParent's touch
 * handler. Action 0 moves up one view height, action 1 moves down one view height, and any other
 * value grows the canvas and restarts a scroll at the current position. Each move animates through
 * startScroll and then queues a DrawLayerAction with a code that differs per action, to run after
 * the animation ends.
 */
package app.draw;

import android.graphics.RectF;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import notecanvas.ZoomGestureHandler;


public final class ScrollClickListener implements View.OnClickListener {
    public final int action;
    public final DrawLayerParent owner;

    public ScrollClickListener(DrawLayerParent drawLayerParent, int action) {
        this.action = action;
        this.owner = drawLayerParent;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        DrawLayerParent drawLayerParent = this.owner;
        switch (i) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(drawLayerParent, "this$0");
                    ZoomGestureHandler zoomGestureHandler = drawLayerParent.getTouchHandler();
                    RectF rectF = zoomGestureHandler.viewRect;
                    // The target is clamped at 0. With top 300 and a view height of 800, the
                    // target is 0, not -500.
                    float desiredTop = Math.max(0.0f, rectF.top - zoomGestureHandler.viewRect.height());
                    zoomGestureHandler.startScroll(rectF.left, desiredTop);
                    zoomGestureHandler.runAfterAnimation(new DrawLayerAction(drawLayerParent, 2));
                    return;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(drawLayerParent, "this$0");
                    ZoomGestureHandler zoomGestureHandler2 = drawLayerParent.getTouchHandler();
                    // The target is the lower of two limits: one view height below the current
                    // top, and the last top at which the view still fits within pageHeight. For
                    // example, with pageHeight 3000, height 800 and top 2000, the target is
                    // min(2200, 2800) = 2200.
                    float desiredTop = zoomGestureHandler2.target.pageHeight
                            - zoomGestureHandler2.viewRect.height();
                    RectF rectF4 = zoomGestureHandler2.viewRect;
                    float currentTop = rectF4.top;
                    desiredTop = Math.min(desiredTop, zoomGestureHandler2.viewRect.height() + currentTop);
                    zoomGestureHandler2.startScroll(rectF4.left, desiredTop);
                    zoomGestureHandler2.runAfterAnimation(new DrawLayerAction(drawLayerParent, 1));
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(drawLayerParent, "this$0");
                // resizeCanvas is called with the frame width, false and Integer.MAX_VALUE. The
                // scroll and the follow-up action happen only when it returns true.
                if (drawLayerParent.resizeCanvas(drawLayerParent.owner.getFrameWidth(), false, Integer.MAX_VALUE)) {
                    drawLayerParent.getTouchHandler().startScroll(drawLayerParent.getTouchHandler().viewRect.left,
                            drawLayerParent.getTouchHandler().viewRect.top);
                    drawLayerParent.getTouchHandler().runAfterAnimation(new DrawLayerAction(drawLayerParent, 0));
                }
                return;
        }
    }
}
