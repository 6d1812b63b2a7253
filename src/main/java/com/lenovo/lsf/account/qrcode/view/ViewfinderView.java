/*
 * Draws nothing until the camera manager reports a framing rectangle. It then paints four shaded
 * bands around the frame, the decoded picture inside it when one is set, and the outline on top.
 */
package com.lenovo.lsf.account.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.lsf.account.qrcode.camera.CameraManager;

/**
 * Over the camera preview: the screen outside the scan frame is shaded and the frame outlined;
 * once a code is read its picture shows in the frame.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.getInstance();
        Rect frame = manager != null ? manager.getFramingRect() : null;
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Top band at full width, left and right strips beside the frame, bottom band at full
        // width: together they cover everything except the frame, without overlap.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            // A null source rectangle scales the whole bitmap into the frame.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        }
        // The one paint is reused, so style and colour are reset here; the outline is drawn after
        // the bitmap so it stays visible over it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xff2196f3);
        canvas.drawRect(frame, paint);
    }

    /** Back to the live view. */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }
}
