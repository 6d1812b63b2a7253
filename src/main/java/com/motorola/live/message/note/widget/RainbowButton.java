/*
 * Replaces ColorView's circle with a disk of equal colored slices. When selected it draws a larger
 * rainbow disk, erases its middle to leave a ring, then fills a centre circle in the view's color;
 * otherwise it draws the rainbow disk at the plain radius. Geometry comes from the width, height,
 * radius and stroke values ColorView keeps.
 */
package com.motorola.live.message.note.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class RainbowButton extends ColorView {
    /**
     * DST_OUT removes what is already drawn wherever the source paints; the hardware layer set in
     * ColorView keeps this erase inside the view's own layer.
     */
    public static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public static final int[] rainbowColors = {-12588800, -16718103, -14679809, -6542593, -2883392, -1507260, -38912, -6870};
    public final Paint rainbowPaint;
    public final RectF arcBounds;
    
    public RainbowButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        rainbowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
        Intrinsics.checkNotNull(context);
    }
    
    // Draws a circle of the given radius as equal slices, one per rainbow color.
    public final void drawRainbow(Canvas canvas, float radius, Paint paint) {
        // The paint's color is saved and put back, since each slice overwrites it.
        int savedColor = paint.getColor();
        canvas.save();
        float mWidth = this.getMWidth() / 2.0F;
        float mHeight = this.getMHeight() / 2.0F;
        this.arcBounds.set(mWidth - radius, mHeight - radius, mWidth + radius, mHeight + radius);
        int[] rainbowColors = RainbowButton.rainbowColors;
        // With eight colors each slice sweeps 360 / 8 = 45 degrees, starting at 0 and advancing
        // clockwise.
        float sweepAngle = 360.0F / rainbowColors.length;
        float startAngle = 0.0F;
        for (int i = 0, length = rainbowColors.length; i < length; ++i) {
            this.rainbowPaint.setColor(rainbowColors[i]);
            // useCenter true draws each arc as a pie wedge, so the slices together fill the disk.
            canvas.drawArc(this.arcBounds, startAngle, sweepAngle, true, paint);
            startAngle += sweepAngle;
        }
        canvas.restore();
        paint.setColor(savedColor);
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (isSelected()) {
            float radius = this.getMRadius();
            // With radius 20, stroke 4 and half stroke 2: rainbow disk to 22, hole erased to 16,
            // centre filled to 18, so the slices show as a ring from 18 to 22.
            this.drawRainbow(canvas, radius + this.getMStrokeWidth() - this.getHalfStrokeWidth(), this.rainbowPaint);
            canvas.save();
            Paint paint = this.rainbowPaint;
            paint.setXfermode(RainbowButton.clearXfermode);
            canvas.drawCircle(this.getMWidth() / 2.0f, this.getMHeight() / 2.0f, this.getMRadius() - this.getMStrokeWidth(), this.rainbowPaint);
            // The xfermode is cleared right away so the centre fill and later draws with this
            // paint paint normally.
            this.rainbowPaint.setXfermode(null);
            canvas.restore();
            paint = this.rainbowPaint;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.getMColor());
            canvas.drawCircle(this.getMWidth() / 2.0f, this.getMHeight() / 2.0f, this.getMRadius() - this.getHalfStrokeWidth(), this.rainbowPaint);
        }
        else {
            this.drawRainbow(canvas, this.getMRadius(), this.rainbowPaint);
        }
    }
}
