/*
 * Draws the selection frame of a text sticky. The frame is a four-line outline, the parent's
 * corner marks and delete icon, and then a rounded drag handle centred on one vertical edge. The
 * handle sits on the right edge, or on the left edge when the layout direction is right-to-left.
 * The handle colour and sizes are read from resources once and kept in static fields shared by
 * every instance. The padding field doubles as the marker that those resources were already
 * loaded.
 */
package app.sticky.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.motorola.stylus.R;

import app.canvas.StickyFrame;
import app.canvas.StickyItem;

public final class TextFrameHandle extends StickyFrame {
    public final Context context;
    public static int framePadding = 0;
    public static int handleColor = 0;
    public static float handleWidth = 0.0f;
    public static float handleHeight = 0.0f;
    public static float handleCornerRadius = 0.0f;

    public final RectF rect;

    public TextFrameHandle(Context context, StickyItem stickyItem) {
        super(context, stickyItem);
        this.context = context;
        this.rect = new RectF();
        // Zero padding means the resources have not been read yet. If the padding resource itself
        // resolves to 0 pixels, the lookup repeats on every construction.
        if (framePadding == 0) {
            Resources r = context.getResources();
            handleColor = r.getColor(R.color.frame_drag_handle, context.getTheme());
            handleHeight = r.getDimension(R.dimen.frame_drag_handle_height);
            handleWidth = r.getDimension(R.dimen.frame_drag_handle_width);
            handleCornerRadius = r.getDimension(R.dimen.frame_drag_handle_corner_radius);
            framePadding = r.getDimensionPixelSize(R.dimen.text_frame_padding);
        }
        this.rotation = framePadding;
    }

    /**
     * The outline uses the parent's outline colour and stroke width, and the parent draws the
     * corners and delete icon. The handle comes last, so it paints over the edge line it sits on.
     */
    @Override
    public final void drawFrame(Canvas canvas, RectF rectF) {
        Paint paint = this.paint;
        paint.setColor(StickyFrame.frameOutlineColor);
        paint.setStrokeWidth(StickyFrame.frameOutlineStrokeWidth);
        canvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, paint);
        canvas.drawLine(rectF.left, rectF.top, rectF.left, rectF.bottom, paint);
        canvas.drawLine(rectF.right, rectF.bottom, rectF.right, rectF.top, paint);
        canvas.drawLine(rectF.right, rectF.bottom, rectF.left, rectF.bottom, paint);
        drawCorners(canvas, rectF);
        drawDeleteIcon(canvas, rectF);

        // Start drawing drag handle
        Paint handlePaint = this.paint;
        handlePaint.setColor(handleColor);
        int layoutDir = this.context.getResources().getConfiguration().getLayoutDirection();
        // The rect field is reused on every draw, so drawing the handle allocates no new object
        // per frame.
        RectF handleRect = this.rect;
        // The handle starts as a zero-size point at the vertical middle of the left or right edge.
        if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
            handleRect.set(rectF.left, rectF.centerY(), rectF.left, rectF.centerY());
        } else {
            handleRect.set(rectF.right, rectF.centerY(), rectF.right, rectF.centerY());
        }
        // The negative inset grows that point to handleWidth by handleHeight around it. For
        // example, width 8 and height 40 give a box from x-4 to x+4 and from centerY-20 to
        // centerY+20.
        handleRect.inset(-handleWidth / 2, -handleHeight / 2);
        canvas.drawRoundRect(handleRect, handleCornerRadius, handleCornerRadius, handlePaint);
    }
}
