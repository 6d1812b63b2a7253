/*
 * Draws one stroked, anti-aliased circle centred in the view. setRadius stores the radius and
 * invalidates, and onDraw reads it, so nothing shows until a non-zero radius is set.
 */
package com.motorola.stylus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.settings.LogTags;

import kotlin.jvm.internal.Intrinsics;

public final class CircleView extends View {
    public float radius;
    public final Paint paint;

    public final String tag = "CircleView";

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        // Night mode: draw the circle in white
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            paint.setColor(-1);
        }
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The centre is recomputed from the current size on every draw, so the circle stays
        // centred after a resize.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.radius, this.paint);
    }

    public final void setRadius(float radius) {
        Log.d(LogTags.getTag(), this.tag + ": radius = " + radius);
        this.radius = radius;
        invalidate();
    }
}
