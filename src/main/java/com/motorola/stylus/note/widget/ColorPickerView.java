/*
 * Draws and edits an HSV color. A saturation/value panel fills the upper area and a horizontal hue
 * bar sits below it, and each has a tracker showing the current hue, saturation and value fields.
 * onMeasure sizes the view from its width, onSizeChanged lays out the panel, the bar and their
 * enlarged touch areas, and onDraw paints from those rectangles and the three fields. Touch and
 * trackball moves update the fields, pass the resulting color to the listener and invalidate,
 * while setColor changes the fields without notifying anyone. Until onSizeChanged runs, every
 * rectangle is empty, so no touch is handled and nothing is drawn.
 */
package com.motorola.stylus.note.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import colorpalette.OnColorChangedListener;

import com.motorola.stylus.R;

import androidx.core.content.ContextCompat;

import listener.MultiplexCallback;

import kotlin.jvm.internal.Intrinsics;


public class ColorPickerView extends View {
    public final float gapHueSv;
    public final RectF bounds = new RectF();
    public final float hueHeight;
    public final RectF hueRect;
    public final Paint huePaint;
    public LinearGradient hueGradient;
    public final float hueTrackerBorder;
    public final Paint hueTrackerBorderPaint;
    public final RectF hueTrackerBorderRect;
    public final int hueTrackerColor;
    public final float hueTrackerHeight;
    public final RectF hueTrackerRect;
    public final Paint hueTrackerPaint;
    public final float hueTrackerWidth;
    public final RectF hueTouchRect;
    public final float padding;
    public OnColorChangedListener colorChangedListener;
    public final Paint clearPaint;
    public final int liveTrackerLightColor;
    public final int liveTrackerDarkColor;

    public final float svPanelRadius;
    public LinearGradient svGradient;
    public final Paint svPaint;
    public final RectF svRect;
    public final float svWidth;
    public final RectF svTouchRect;
    public final float svTrackerBorder;
    public final Paint svTrackerPaint;
    public final float svTrackerRadius;

    /**
     * These are scratch points, overwritten on every draw with the centers of the two trackers.
     */
    public final Point huePoint;
    public final Point svPoint;
    /**
     * Hue runs over 0..360, and saturation and value over 0..1. The constructor starts them at hue
     * 360, saturation 0 and value 0.
     */
    public float hue;
    public float saturation;
    public float value;
    public float strokeOffset;

    /**
     * Records which area the last touch edited: 1 for the hue bar and 0 for the saturation/value
     * panel. onTrackballEvent reads it to decide what a trackball move changes.
     */
    public int dragMode;
    /**
     * Holds the point where the current gesture went down, and is null outside a gesture.
     * handleTouch picks the area from this point, not from the current position, so a drag that
     * starts on the hue bar keeps changing hue wherever it moves.
     */
    public Point touchPoint;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchPoint = null;
        svPoint = new Point();
        huePoint = new Point();
        hue = 360.0f;
        saturation = 0.0f;
        value = 0.0f;
        strokeOffset = 0.0f;
        dragMode = 0;
        this.svRect = new RectF();
        this.svTouchRect = new RectF();
        this.hueRect = new RectF();
        this.hueTrackerRect = new RectF();
        this.hueTrackerBorderRect = new RectF();
        this.hueTouchRect = new RectF();
        setFocusable(true);
        setFocusableInTouchMode(true);
        Resources resources = context.getResources();
        float dimension = resources.getDimension(R.dimen.hue_height);
        float dimension2 = resources.getDimension(R.dimen.sv_height);
        float dimension3 = resources.getDimension(R.dimen.gap_hue_sv);
        float dimension4 = resources.getDimension(R.dimen.sv_tracker_radius);
        float dimension5 = resources.getDimension(R.dimen.sv_tracker_border);
        float dimension6 = resources.getDimension(R.dimen.hue_tracker_height);
        float dimension7 = resources.getDimension(R.dimen.hue_tracker_width);
        int color = resources.getColor(R.color.color_picker_sv_stroker, context.getTheme());
        int color2 = resources.getColor(R.color.live_sv_tracker_color_light, context.getTheme());
        this.liveTrackerLightColor = color2;
        int color3 = resources.getColor(R.color.live_sv_tracker_color_dark, context.getTheme());
        this.liveTrackerDarkColor = color3;
        float dimension9 = resources.getDimension(R.dimen.sv_panel_radius);
        // Values from the styled attributes override the resource defaults read above. The array
        // is recycled once all of them have been read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView, 0, 0);
        float dimension8 = obtainStyledAttributes.getDimension(0, 0.0f);
        this.strokeOffset = dimension8;
        this.hueTrackerBorder = obtainStyledAttributes.getDimension(6, 0.0f);
        this.hueHeight = obtainStyledAttributes.getDimension(2, dimension);
        obtainStyledAttributes.getDimension(7, dimension2);
        this.gapHueSv = obtainStyledAttributes.getDimension(1, dimension3);
        this.svTrackerRadius = obtainStyledAttributes.getDimension(10, dimension4);
        this.hueTrackerHeight = obtainStyledAttributes.getDimension(3, dimension6);
        this.hueTrackerWidth = obtainStyledAttributes.getDimension(5, dimension7);
        int color4 = obtainStyledAttributes.getColor(11, color);
        this.svTrackerBorder = obtainStyledAttributes.getDimension(9, dimension5);
        int color5 = obtainStyledAttributes.getColor(4, color4);
        this.svPanelRadius = obtainStyledAttributes.getDimension(8, dimension9);
        obtainStyledAttributes.recycle();
        // Extra inset inside the view's own padding: 1.5 times the larger of svTrackerRadius and
        // strokeOffset. It keeps a tracker drawn on an edge inside the view; for a radius of 12
        // the inset is 18.
        this.padding = Math.max(this.svTrackerRadius, dimension8) * 1.5f;
        this.svWidth = resources.getDimension(R.dimen.sv_width);
        this.hueTrackerColor = resources.getColor(R.color.color_picker_hue_tracker_color, context.getTheme());
        Paint paint = new Paint(1);
        this.svPaint = paint;
        Paint paint2 = new Paint(1);
        this.svTrackerPaint = paint2;
        Paint paint3 = new Paint(1);
        this.huePaint = paint3;
        Paint paint4 = new Paint(1);
        this.hueTrackerPaint = paint4;
        Paint paint5 = new Paint(1);
        this.hueTrackerBorderPaint = paint5;
        Paint paint6 = new Paint(1);
        this.clearPaint = paint6;
        // The tracker paint starts as a stroke, but onDraw resets its style and color on every
        // pass, so these settings last only until the first draw.
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(this.svTrackerBorder);
        paint2.setColor(color4);
        paint4.setStyle(Paint.Style.FILL);
        paint5.setStyle(Paint.Style.FILL);
        paint5.setColor(color5);
    }

    /**
     * Converts the event position into HSV values for whichever touch area contains touchPoint,
     * and reports whether anything changed. It returns false when no gesture is active or when the
     * gesture went down outside both areas.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        Point point = this.touchPoint;
        if (point == null) {
            return false;
        }
        int i3 = point.x;
        int i4 = point.y;
        if (this.hueTouchRect.contains(i3, i4)) {
            this.dragMode = 1;
            float x3 = motionEvent.getX();
            float width = this.hueRect.width();
            RectF rectF = this.hueRect;
            float f3 = rectF.left;
            // The x offset is clamped to 0..width, so dragging past either end pins the hue at 0
            // or 360. The formula reduces to offset * 360 / width: with width 300 and offset 75,
            // hue = 360 - 225 * 360 / 300 = 90.
            float fMax = x3 < f3 ? 0.0f : x3 > rectF.right ? width : x3 - f3;
            this.hue = 360.0f - (((width - fMax) * 360.0f) / width);
        } else if (this.svTouchRect.contains(i3, i4)) {
            this.dragMode = 0;
            float x4 = motionEvent.getX();
            float y3 = motionEvent.getY();
            float width2 = this.svRect.width();
            float height = this.svRect.height();
            RectF rectF2 = this.svRect;
            float f4 = rectF2.left;
            // A position outside svRect can arrive because svTouchRect is larger, and it is pinned
            // to the nearest edge.
            if (x4 < f4) {
                x4 = 0.0f;
            } else if (x4 > rectF2.right) {
                x4 = width2;
            } else {
                x4 -= f4;
            }
            RectF rectF3 = this.svRect;
            float f5 = rectF3.top;
            float fMax2 = y3 < f5 ? 0.0f : y3 > rectF3.bottom ? height : y3 - f5;
            // Value falls from 1 at the top to 0 at the bottom, and saturation rises from 0 at the
            // left to 1 at the right. For a 200 by 100 panel, a touch 50 right of and 25 below its
            // top-left corner gives saturation 0.25 and value 0.75.
            float f6 = 1.0f - ((1.0f / height) * fMax2);
            this.saturation = (1.0f / width2) * x4;
            this.value = f6;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The color is rebuilt from the three HSV fields alone, so it is always opaque.
     */
    public int getColor() {
        return Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Paint paint = this.hueTrackerPaint;
        Paint paint2 = this.huePaint;
        Paint paint3 = this.svPaint;
        Paint paint4 = this.clearPaint;
        Paint paint5 = this.svTrackerPaint;
        RectF rectF = this.bounds;
        // Nothing is drawn until onSizeChanged has given bounds a positive size.
        if (rectF.width() <= 0.0f ||
                rectF.height() <= 0.0f) {
            return;
        }
        paint4.setColor(0);
        canvas.drawRect(rectF.left, rectF.top, this.svRect.right + this.strokeOffset,
                this.svRect.bottom + this.strokeOffset, paint4);
        // This vertical gradient between two fixed colors depends only on svRect, so it is cached
        // here and cleared by onSizeChanged.
        if (this.svGradient == null) {
            this.svGradient = new LinearGradient(this.svRect.left,
                    this.svRect.top, this.svRect.left, this.svRect.bottom,
                        -1, -16777216, Shader.TileMode.CLAMP);
        }
        // The horizontal gradient runs from a fixed color to the full-saturation, full-value color
        // of the current hue, so it is rebuilt on every draw. Multiplying it with the vertical
        // gradient gives the panel's saturation/value field for that hue.
        int colorHSV = Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f});
        RectF rectF2 = this.svRect;
        LinearGradient linearGradient =
                new LinearGradient(rectF2.left, rectF2.top, rectF2.right,
                        rectF2.top, -1, colorHSV, Shader.TileMode.CLAMP);
        paint3.setShader(new ComposeShader(this.svGradient,
                linearGradient, PorterDuff.Mode.MULTIPLY));

        float f = this.svPanelRadius;

        canvas.drawRoundRect(this.svRect, f, f, paint3);
        float f3 = this.saturation;
        float f4 = this.value;
        Point point = this.svPoint;
        RectF rectF3 = this.svRect;
        float height = rectF3.height();
        float width = rectF3.width();
        if (point == null) {
            point = new Point();
        }
        // The tracker center is x = left + width * saturation and y = top + height * (1 - value),
        // the inverse of the mapping in handleTouch.
        point.x = (int) ((width * f3) + rectF3.left);
        point.y = (int) ((height * (1.0f - f4)) + rectF3.top);
        paint5.setStyle(Paint.Style.FILL);
        paint5.setColor(getColor());
        // The fill uses the current color. Its radius stops at the inner edge of the ring drawn
        // next, whose stroke of width svTrackerBorder is centered on svTrackerRadius.
        canvas.drawCircle(point.x, point.y, this.svTrackerRadius -
                (this.svTrackerBorder / 2.0f), paint5);
        paint5.setStyle(Paint.Style.STROKE);

        // The ring color depends on value so that it contrasts with the panel: the dark color
        // above 0.5, the light color at 0.5 or below.
        if (value > 0.5f) {
            paint5.setColor(liveTrackerDarkColor);
        } else {
            paint5.setColor(liveTrackerLightColor);
        }
        canvas.drawCircle(point.x, point.y, this.svTrackerRadius, paint5);
        final RectF rectF4 = this.hueRect;
        paint4.setColor(0);
        canvas.drawRect(rectF4.left - this.strokeOffset,
                rectF4.top - this.strokeOffset, rectF4.right + this.strokeOffset,
                rectF4.bottom + this.strokeOffset, paint4);
        if (this.hueGradient == null) {
            // Index 360 - i holds hue i, and the gradient runs from right to left. So hue 0 lands
            // on the left edge and hue 360 on the right, matching the mapping in handleTouch; with
            // null positions the 361 colors are evenly spaced.
            int[] iArr = new int[361];
            int i3 = 360;
            for (int i4 = 0; i4 < 361; i4++) {
                iArr[i3] = Color.HSVToColor(new float[]{i4, 1.0f, 1.0f});
                i3--;
            }
            // Cached after the first draw; it is rebuilt when onSizeChanged clears it.
            LinearGradient linearGradient2 = new LinearGradient(rectF4.right,
                    rectF4.bottom, rectF4.left, rectF4.bottom, iArr,
                            null, Shader.TileMode.CLAMP);
            this.hueGradient = linearGradient2;
            paint2.setShader(linearGradient2);
        }
        // A corner radius of half the bar's height gives the bar fully rounded ends.
        canvas.drawRoundRect(this.hueRect, rectF4.height() / 2.0f, rectF4.height() / 2.0f, paint2);
        float f5 = this.hue;
        Point point2 = this.huePoint;
        RectF rectF5 = this.hueRect;
        float width2 = rectF5.width();
        if (point2 == null) {
            point2 = new Point();
        }
        // The tracker x is left + hue * width / 360, so on a 300-wide bar, hue 90 puts it 75 in
        // from the left.
        point2.x = (int) (((f5 * width2) / 360.0f) + rectF5.left);
        point2.y = (int) rectF5.top;
        float fCenterY = rectF5.centerY();
        float f6 = this.hueTrackerWidth / 2.0f;
        RectF rectF6 = this.hueTrackerRect;
        rectF6.left = point2.x - f6;
        rectF6.right = point2.x + f6;
        float f7 = this.hueTrackerHeight / 2.0f;
        rectF6.top = fCenterY - f7;
        rectF6.bottom = fCenterY + f7;
        paint.setColor(this.hueTrackerColor);
        RectF rectF7 = this.hueTrackerRect;

        float f8 = this.hueTrackerBorder;
        // The border is drawn only when hueTrackerBorder is positive. It is a rounded rectangle
        // grown by that amount on every side of the tracker rectangle.
        if (f8 > 0.0f) {
            RectF rectF8 = this.hueTrackerBorderRect;
            rectF8.left = rectF7.left - f8;
            rectF8.right = rectF7.right + f8;
            rectF8.top = rectF7.top - f8;
            rectF8.bottom = rectF7.bottom + f8;
            canvas.drawRoundRect(rectF8, f6 + f8, f6 + f8, hueTrackerBorderPaint);
        }

        // The tracker mark itself is a circle in hueTrackerColor at the center of hueTrackerRect,
        // with a radius of a quarter of the bar's height.
        canvas.drawCircle(rectF7.centerX(), rectF7.centerY(),
                rectF5.height() / 4.0f, paint);
    }

    @Override // android.view.View
    public final void onMeasure(int i3, int i4) {
        // Width is the spec size for the two modes tested and svWidth otherwise, and never less
        // than svWidth. Height is (width - padding) / 1.6, plus the taller of the bar and its
        // tracker, plus the gap. For width 820 and padding 20, the panel part is 800 / 1.6 = 500.
        int mode = View.MeasureSpec.getMode(i3);
        int size = View.MeasureSpec.getSize(i3);
        float f = this.svWidth;
        int fMax = (int) Math.max(mode == 1073741824 ||
                mode == Integer.MIN_VALUE ? size : (int) f, f);
        setMeasuredDimension(fMax, (int) (((fMax - this.padding) / 1.6f) +
                Math.max(this.hueHeight, this.hueTrackerHeight) + this.gapHueSv));
    }

    @Override // android.view.View
    public final void onSizeChanged(int i3, int i4, int i5, int i6) {
        super.onSizeChanged(i3, i4, i5, i6);
        // Both cached gradients depend on the rectangles set below, so they are dropped here and
        // onDraw rebuilds them.
        this.svGradient = null;
        this.hueGradient = null;
        Context context = getContext();
        Intrinsics.checkNotNullParameter(context, "<this>");
        Object windowManager = ContextCompat.getSystemService(context, WindowManager.class);
        Intrinsics.checkNotNull(windowManager);
        ((WindowManager) windowManager).getDefaultDisplay().getRotation();

        // bounds is the view size minus both the view's own padding and this.padding on each side.
        float f = this.padding;
        RectF rectF = this.bounds;
        rectF.left = getPaddingLeft() + f;
        rectF.right = i3 - f - getPaddingRight();
        rectF.top = getPaddingTop() + f;
        float fPaddingBottom = (i4 - f) - getPaddingBottom();
        rectF.bottom = fPaddingBottom;
        float f2 = rectF.left + this.strokeOffset;
        float f3 = fPaddingBottom - this.hueHeight;
        float f4 = this.strokeOffset;
        // The hue bar takes the bottom hueHeight of bounds, inset by strokeOffset on each side.
        this.hueRect.set(f2, f3 + f4, rectF.right - f4, rectF.bottom - f4);

        RectF rectF2 = this.hueTouchRect;
        RectF rectF3 = this.hueRect;
        float f5 = rectF3.left;
        float f6 = this.hueTrackerWidth / 2;
        float fCenterY = rectF3.centerY();
        float f7 = this.hueTrackerHeight / 2;

        // The hue touch area reaches half a tracker width past each end of the bar and half the
        // tracker height on either side of its center line, so the tracker can still be grabbed at
        // hue 0 or 360.
        rectF2.set(f5 - f6, fCenterY - f7, rectF3.right + f6,
                rectF3.centerY() + f7);
        float f8 = rectF.left + this.strokeOffset;
        float f9 = rectF.top + this.strokeOffset;
        RectF rectF4 = this.hueRect;
        // The panel fills the space above the bar and ends gapHueSv plus two strokeOffsets above
        // it.
        this.svRect.set(f8, f9,
                rectF.right - this.strokeOffset,
                (rectF4.top - this.gapHueSv) - (2.0f * this.strokeOffset));

        RectF rectF5 = this.svTouchRect;
        RectF rectF6 = this.svRect;
        float f10 = this.svTrackerRadius;
        // The touch area is grown by svTrackerRadius on each side, so a tracker sitting on the
        // panel's edge can still be touched.
        rectF5.set(rectF6.left - f10, rectF6.top - f10, rectF6.right + f10, rectF6.bottom + f10);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handleTouch;
        int action = motionEvent.getAction();
        // ACTION_DOWN (0) records touchPoint. ACTION_UP (1) clears it first, so handleTouch
        // returns false and the up event falls through to super. ACTION_MOVE (2) keeps editing and
        // stops the parent from intercepting once a move is handled. Any other action goes
        // straight to super.
        if (action != 0) {
            if (action == 1) {
                this.touchPoint = null;
                handleTouch = handleTouch(motionEvent);
            } else if (action != 2) {
                return super.onTouchEvent(motionEvent);
            } else {
                handleTouch = handleTouch(motionEvent);
                if (handleTouch && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            this.touchPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
            handleTouch = handleTouch(motionEvent);
        }
        if (handleTouch) {
            OnColorChangedListener onColorChangedListener = this.colorChangedListener;
            // The listener is cast to MultiplexCallback before it receives the new color, so any
            // listener set on this view must be of that type.
            if (onColorChangedListener != null) {
                ((MultiplexCallback) onColorChangedListener).onIndexSelected(
                        Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final boolean onTrackballEvent(MotionEvent motionEvent) {
        float x3 = motionEvent.getX();
        float y3 = motionEvent.getY();
        // Only trackball moves are handled here, and dragMode, set by the last touch, decides what
        // they change.
        if (motionEvent.getAction() == 2) {
            int i3 = this.dragMode;
            if (i3 != 0) {
                if (i3 != 1) {
                    return super.onTrackballEvent(motionEvent);
                }
                // Each unit of trackball y moves the hue by ten degrees, clamped to 0..360; y =
                // 0.5 lowers the hue by 5.
                float f = this.hue - (y3 * 10.0f);
                if (f < 0.0f) {
                    f = 0.0f;
                } else if (f > 360.0f) {
                    f = 360.0f;
                }
                this.hue = f;
            } else {
                // Saturation follows x and value follows -y at 1/50 per unit, each clamped to
                // 0..1; x = 5 raises saturation by 0.1.
                float f3 = this.saturation + (x3 / 50.0f);
                float f4 = this.value - (y3 / 50.0f);
                if (f3 < 0.0f) {
                    f3 = 0.0f;
                } else if (f3 > 1.0f) {
                    f3 = 1.0f;
                }
                if (f4 < 0.0f) {
                    f4 = 0.0f;
                } else if (f4 > 1.0f) {
                    f4 = 1.0f;
                }
                this.saturation = f3;
                this.value = f4;
            }
            OnColorChangedListener onColorChangedListener = this.colorChangedListener;
            if (onColorChangedListener != null) {
                ((MultiplexCallback) onColorChangedListener).onIndexSelected(Color.HSVToColor(new float[]{this.hue, this.saturation, this.value}));
            }
            invalidate();
            return true;
        }
        return super.onTrackballEvent(motionEvent);
    }

    /**
     * Any alpha in the argument is lost. The listener is not notified; only a redraw is requested.
     */
    public void setColor(int i3) {
        float[] fArr = new float[3];
        Color.colorToHSV(i3, fArr);
        this.hue = fArr[0];
        this.saturation = fArr[1];
        this.value = fArr[2];
        invalidate();
    }

    /**
     * The listener has to be a MultiplexCallback because of the cast in the event handlers.
     * Passing null turns notifications off.
     */
    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.colorChangedListener = onColorChangedListener;
    }

}
