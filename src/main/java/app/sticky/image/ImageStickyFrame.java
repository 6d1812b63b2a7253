/*
 * Draws the selection frame of an image sticky as corner marks plus a delete icon, both placed by
 * the given rect, using drawing helpers from StickyFrame.
 */
package app.sticky.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.canvas.StickyFrame;
import app.canvas.StickyItem;
import kotlin.jvm.internal.Intrinsics;

public final class ImageStickyFrame extends StickyFrame {

    public ImageStickyFrame(Context context, StickyItem stickyItem) {
        super(context, stickyItem);
    }

    @Override
    public final void drawFrame(Canvas canvas, RectF rect) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        drawCorners(canvas, rect);
        drawDeleteIcon(canvas, rect);
    }

}
