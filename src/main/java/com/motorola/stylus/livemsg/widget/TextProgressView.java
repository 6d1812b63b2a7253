/*
 * Custom view that draws a circular progress ring with a percentage label in its middle. Colors,
 * radius and stroke width come from styled attributes, with fallbacks. onMeasure fixes the size,
 * and onDraw squares it and paints a full track circle, a progress arc and centered text. A single
 * Paint is reused for every shape, so the order of its setter calls in onDraw decides how each
 * shape looks.
 */
package com.motorola.stylus.livemsg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.motorola.stylus.R;

import androidx.core.content.ContextCompat;

import compat.ColorPalette;

public class TextProgressView extends View {
    public final int trackColor;
    public final int progressColor;
    public final float radius;
    public final float strokeWidth;
    public final float textSize;
    public final RectF arcBounds;
    public final Paint paint;
    public int measuredHeight;
    public int measuredWidth;
    public int maxProgress = 100;
    public int progress = 0;

    public TextProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TextProgressView, 0, 0);
        // Reading the field makes sure ColorPalette's static state is initialized
        Object palette = ColorPalette.INSTANCE;
        // Attribute indexes 0 to 3 follow the order of the TextProgressView styleable. Radius and
        // stroke width fall back to 60 px each when the attribute is absent.
        this.trackColor = obtainStyledAttributes.getColor(0, ContextCompat.getColor(context, R.color.live_text_progress_bg_color));
        this.progressColor = obtainStyledAttributes.getColor(1, ContextCompat.getColor(context, R.color.live_text_progress_color));
        this.radius = obtainStyledAttributes.getDimension(2, 60.0f);
        this.strokeWidth = obtainStyledAttributes.getDimension(3, 60.0f);
        obtainStyledAttributes.recycle();
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.text_progress_text_size);
        this.arcBounds = new RectF();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    /**
     * No clamping here, so a progress above maxProgress draws an arc past a full turn and a label
     * above 100%.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Safe to call off the UI thread because it uses postInvalidate. It caps only at 100, whatever
     * maxProgress is, and lets negative values through.
     */
    public void setProgressNotInUiThread(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int currentWidth = this.measuredWidth;
        int currentHeight = this.measuredHeight;
        // Shrinks the larger measured side to the smaller one so the text position below is
        // computed on a square. For example, 200 by 180 becomes 180 by 180.
        if (currentWidth != currentHeight) {
            int min = Math.min(currentWidth, currentHeight);
            this.measuredWidth = min;
            this.measuredHeight = min;
        }
        canvas.drawColor(0);
        // The center uses half the real width for both x and y, so the ring is centered only when
        // the view is square.
        int width = getWidth() / 2;
        this.paint.setColor(this.trackColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setDither(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        canvas.drawCircle(width, width, this.radius, this.paint);
        this.paint.setColor(this.progressColor);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.arcBounds.left = width - this.radius;
        this.arcBounds.top = width - this.radius;
        this.arcBounds.bottom = width + this.radius;
        this.arcBounds.right = width + this.radius;
        // The sweep starts at -90 degrees, which is 12 o'clock, and is the progress share of 360.
        // For example, 25 of 100 sweeps 90 degrees clockwise. The same STROKE style and stroke
        // width as the track are still set on the paint.
        canvas.drawArc(this.arcBounds, -90.0f, (this.progress * 360.0f) / this.maxProgress, false, this.paint);
        // Stroke width and style must be reset before the text is drawn, because the paint still
        // holds the ring settings.
        this.paint.setStrokeWidth(2.0f);
        String str = this.progress + "%";
        // All integer math. With a measured height of 180, the offset is 45 and the baseline is 90
        // + 15 = 105, which lowers the text slightly so it looks vertically centered.
        int textOffset = this.measuredHeight / 4;
        this.paint.setTextSize(this.textSize);
        int textWidth = (int) this.paint.measureText(str, 0, str.length());
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str, (this.measuredWidth / 2) - (textWidth / 2), (this.measuredHeight / 2) + (textOffset / 3), this.paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY. An exact parent size is kept as given.
        if (mode == 1073741824) {
            this.measuredWidth = size;
        } else {
            // Otherwise the size is the diameter plus one stroke width, so half a stroke fits on
            // each side. With the 60 px defaults this is 180.
            this.measuredWidth = (int) ((this.radius * 2.0f) + this.strokeWidth);
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == 1073741824) {
            this.measuredHeight = heightSize;
        } else {
            this.measuredHeight = (int) ((this.radius * 2.0f) + this.strokeWidth);
        }
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }
}
