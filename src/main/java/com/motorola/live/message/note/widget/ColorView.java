/*
 * Draws a round color swatch: a filled circle in color, or a drawable clipped to a circle, and
 * when selected only a ring stroked in selectColor. The constructor reads dimension resources,
 * then lets styled attributes override them, and derives defaultSize so the circle, its span and
 * stroke fit. onMeasure falls back to defaultSize plus padding when the parent leaves the size
 * open or capped; onSizeChanged records width and height and rebuilds the circular clipPath that
 * onDraw uses for the drawable. Selection changes reach selectListener through dispatchSetSelected
 * unless notifyOnSelect has been cleared.
 */
package com.motorola.live.message.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.R;

import auth.AuthHttpApi;

public class ColorView extends View {
    /**
     * Tint given to the drawable while the view is disabled, resolved from the theme's
     * buttonDisabledColor attribute.
     */
    public final int disabledColor;
    
    public float halfStrokeWidth;

    /**
     * When false, dispatchSetSelected skips the listener; setNotifyEnabled clears it for just one
     * setSelected call and then restores true.
     */
    public boolean notifyOnSelect;

    public Consumer selectListener;

    public int color;

    public final int selectColor;

    public float circleSpan;

    public Drawable drawable;

    /**
     * Circle of the current radius centred in the view, rebuilt by onSizeChanged; until the first
     * size change it is an empty path.
     */
    public final Path clipPath;

    public final Rect bounds;

    /**
     * Set by onSizeChanged and used as the circle centre in onDraw; the drawable branch centres on
     * the measured size instead.
     */
    public int width;

    public float strokeWidth;

    public int height;

    public float radius;

    public final Paint paint;

    public int defaultSize;
    
    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new Rect();
        clipPath = new Path();
        notifyOnSelect = true;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 50dp in pixels, rounded; at density 2 this is 100.
        defaultSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
        circleSpan = getResources().getDimension(R.dimen.live_menu_color_icon_span);
        strokeWidth = getResources().getDimension(R.dimen.live_menu_color_icon_stroke_width);
        getResources().getDimension(R.dimen.live_menu_color_icon_outline_width);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveColorView, defStyleAttr, 0);
        color = a.getColor(R.styleable.LiveColorView_color, Color.GRAY);
        drawable = a.getDrawable(R.styleable.LiveColorView_drawable);
        // With no radius attribute the circle is a quarter of defaultSize, e.g. 25px when
        // defaultSize is 100.
        radius = a.getDimension(R.styleable.LiveColorView_radius, this.defaultSize / 4.0f);
        strokeWidth = a.getDimension(R.styleable.LiveColorView_strokeWidth, strokeWidth);
        circleSpan = a.getDimension(R.styleable.LiveColorView_circleSpan, circleSpan);
        final int circleColor = a.getColor(R.styleable.LiveColorView_circleColor, color);
        // selectColor falls back to circleColor, which falls back to color, so with neither set
        // the selected ring uses the fill color.
        selectColor = a.getColor(R.styleable.LiveColorView_selectColor, circleColor);
        a.getColor(R.styleable.LiveColorView_circleOutlineColor, Color.TRANSPARENT);
        a.recycle();
        halfStrokeWidth = strokeWidth / 2;
        // Grows defaultSize to fit the circle: with defaultSize 50, radius 20, span 10 and stroke
        // 4, (20 + 10) * 2 + 4 = 64, so defaultSize becomes 64; the float is truncated to int.
        defaultSize = (int) Math.max(defaultSize, (radius + circleSpan) * 2 + strokeWidth);
        disabledColor = AuthHttpApi.resolveColorAttr(context, R.attr.buttonDisabledColor);
    }
    
    private void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        this.invalidate();
    }

    // Selects the view; the listener is told only if notify is true.
    public final void setNotifyEnabled(final boolean notify) {
        notifyOnSelect = notify;
        super.setSelected(true);
        notifyOnSelect = true;
    }

    @Override
    public final void dispatchSetSelected(final boolean selected) {
        super.dispatchSetSelected(selected);
        if (notifyOnSelect) {
            if (selectListener != null) {
                selectListener.accept(selected);
            }
        }
    }

    public final int getColor() {
        return color;
    }

    public final float getHalfStrokeWidth() {
        return halfStrokeWidth;
    }

    public final float getMCircleSpan() {
        return circleSpan;
    }

    public final int getMColor() {
        return color;
    }

    public final int getMHeight() {
        return height;
    }

    public final float getMRadius() {
        return radius;
    }

    public final float getMStrokeWidth() {
        return strokeWidth;
    }

    public final int getMWidth() {
        return width;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(selectColor);
            canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
        } else if (drawable != null) {
            final int centerX = this.getMeasuredWidth() / 2;
            final int centerY = this.getMeasuredHeight() / 2;
            // The radius is truncated, so the drawable gets a square of side 2 * (int) radius
            // around the measured centre, then clipPath trims it to a circle.
            final int halfSize = (int) radius;
            bounds.set(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize);
            drawable.setBounds(bounds);
            canvas.save();
            canvas.clipPath(clipPath);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = mode;
        // Mode 0 is UNSPECIFIED: the view asks for exactly defaultSize plus its padding on that
        // axis.
        if (widthMode == 0) {
            widthMode = MeasureSpec.EXACTLY;
            size = defaultSize + this.getPaddingLeft() + this.getPaddingRight();
        }
        int heightMode = mode2;
        if (heightMode == 0) {
            heightMode = MeasureSpec.EXACTLY;
            size2 = defaultSize + this.getPaddingTop() + this.getPaddingBottom();
        }
        // Under AT_MOST the wanted size is capped by the limit, e.g. defaultSize 64 with 8px
        // padding against a limit of 60 gives 60; EXACTLY specs pass through unchanged.
        if (widthMode == MeasureSpec.AT_MOST) {
            size = Math.min(defaultSize + this.getPaddingLeft() + this.getPaddingRight(), size);
            widthMode = MeasureSpec.EXACTLY;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            size2 = Math.min(defaultSize + this.getPaddingTop() + this.getPaddingBottom(), size2);
            heightMode = MeasureSpec.EXACTLY;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, widthMode), MeasureSpec.makeMeasureSpec(size2, heightMode));
    }

    @Override
    public final void onSizeChanged(int w, final int height, final int oldw, final int oldh) {
        super.onSizeChanged(w, height, oldw, oldh);
        this.height = height;
        w = (this.width = w);
        final float centerX = w / 2.0f;
        final float centerY = height / 2.0f;
        clipPath.reset();
        // A square of side 2 * radius with corner radius equal to radius, which makes addRoundRect
        // produce a circle.
        final RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, radius + centerY);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
    }

    public final void setColor(int color) {
        this.color = color;
        // Dropping the drawable makes onDraw fall back to the filled circle when not selected.
        drawable = null;
        this.invalidate();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Only a drawable is tinted; the plain color circle looks the same enabled or disabled.
        if (drawable != null) {
            if (enabled) {
                drawable.setTintList(null);
            } else {
                // SRC_IN keeps the drawable's alpha shape but paints it entirely in disabledColor;
                // enabling clears the tint list again.
                drawable.setTintMode(PorterDuff.Mode.SRC_IN);
                drawable.setTint(disabledColor);
            }
        }
    }

    public final void setHalfStrokeWidth(final float halfStrokeWidth) {
        this.halfStrokeWidth = halfStrokeWidth;
    }

    public final void setMCircleSpan(final float circleSpan) {
        this.circleSpan = circleSpan;
    }

    public final void setMColor(final int color) {
        this.color = color;
    }

    public final void setMHeight(final int height) {
        this.height = height;
    }

    /**
     * Like the other setM setters this neither invalidates nor rebuilds clipPath or defaultSize;
     * the new value shows at the next draw or size change.
     */
    public final void setMRadius(final float radius) {
        this.radius = radius;
    }

    public final void setMStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setMWidth(final int width) {
        this.width = width;
    }

    public final void setOnSelectChangeListener(final Consumer selectListener) {
        this.selectListener = selectListener;
    }
}
