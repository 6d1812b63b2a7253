/*
 * Draws and edits an HSV color through a saturation/value panel tinted by the current hue and a
 * separate hue bar, each with its own tracker. onSizeChanged lays out the rectangles from the view
 * size and the display rotation, putting the hue bar under the panel at 0 and 180 degrees and
 * beside it otherwise. onDraw renders everything from the shared hue, saturation and value fields,
 * while the touch and trackball handlers rewrite those fields, pass the new color to the listener
 * and invalidate. A drag keeps editing whichever area the finger first went down in. Layout must
 * run before drawing or hit tests mean anything, because every rectangle starts empty.
 */
package com.motorola.live.message.livemsg.widget;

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

import androidx.core.content.ContextCompat;
import compat.ColorPalette;

import com.motorola.stylus.R;

import colorpalette.OnColorChangedListener;

import listener.MultiplexCallback;


public class ColorPickerView extends View {
    /**
     * Receives the new opaque color after each touch or trackball change; setColor does not notify
     * it.
     */
    public OnColorChangedListener listener;

    /**
     * Inset from the content edges, used only in the vertical layout for the hue bar ends and the
     * panel's left and top.
     */
    public final float topPadding;
    public final float rightPadding;
    public float gap;
    public float hueHeight;
    public final float svWidth;
    public float svTrackerRadius;
    public float svTrackerBorder;
    public final float outlineWidth;
    public final float preferredHeight;
    public float hueTrackerHeight;
    public float hueTrackerWidth;
    /**
     * Half the size of the margin kept around the content in the horizontal layout, so trackers
     * drawn at the panel or bar edges are not clipped.
     */
    public final float maxTrackerRadius;
    /**
     * Stroke colors for the panel tracker ring, chosen in onDraw by the value of the current
     * color.
     */
    public int lightTrackerColor = 0;
    public int darkTrackerColor = 0;
    public final float svPanelRadius;

    public final Paint svPaint;
    public final Paint trackerPaint;
    public final Paint huePaint;
    public final Paint hueTrackerPaint;
    public final Paint trackerOutlinePaint;
    public final Paint clearPaint;

    /**
     * Where the current gesture went down; it decides which area a drag edits, and null means no
     * gesture is active.
     */
    public Point touchDownPoint;
    public final Point svTrackerPoint = new Point();
    public final Point hueTrackerPoint = new Point();

    /**
     * Hue in degrees, 0 to 360; with saturation 0 and value 0 the initial color is opaque black.
     */
    public float hue = 360f;
    public float saturation = 0f;
    public float value = 0f;

    // 0 = saturation/value panel, 1 = hue bar
    public int touchArea = 0;

    /**
     * Gradients built lazily on first draw from the rectangles that are current at that time.
     */
    public LinearGradient hueShaderVertical;
    public LinearGradient hueShaderHorizontal;
    public LinearGradient svShaderVertical;
    public LinearGradient svShaderHorizontal;

    public final RectF contentRect = new RectF();
    public final RectF svRect = new RectF();
    /**
     * Hit area around svRect, larger by the tracker radius on every side so a touch just outside
     * the panel still grabs it.
     */
    public final RectF svTouchRect = new RectF();
    public final RectF hueRect = new RectF();
    public final RectF hueTrackerRect = new RectF();
    public final RectF trackerBorderRect = new RectF();
    /**
     * Hit area along the hue bar, as thick as the hue tracker and extended by half the tracker
     * width past each end.
     */
    public final RectF hueTouchRect = new RectF();

    public float borderWidth = 0f;
    public boolean isVertical = false;

    /**
     * Resource dimensions and colors act as defaults that the ColorPickerView styled attributes
     * can override. The two colors and the dimensions must all be read before recycle, and the
     * paints are set up after maxTrackerRadius is known.
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        Resources resources = context.getResources();

        this.borderWidth = 0;
        this.topPadding = resources.getDimension(R.dimen.live_msg_picker_top);
        this.rightPadding = resources.getDimension(R.dimen.live_msg_picker_right);
        this.hueHeight = resources.getDimension(R.dimen.live_hue_height);
        final float svHeight = resources.getDimension(R.dimen.live_sv_height);
        this.svWidth = resources.getDimension(R.dimen.live_sv_width);
        this.gap = resources.getDimension(R.dimen.live_gap_hue_sv);
        this.svTrackerRadius = resources.getDimension(R.dimen.live_sv_tracker_radius);
        this.svTrackerBorder = resources.getDimension(R.dimen.live_sv_tracker_border);
        this.hueTrackerHeight = resources.getDimension(R.dimen.live_hue_tracker_height);
        this.hueTrackerWidth = resources.getDimension(R.dimen.live_hue_tracker_width);

        int defaultSvTrackerStrokeColor = resources.getColor(R.color.color_picker_sv_stroker, context.getTheme());
        lightTrackerColor = resources.getColor(R.color.live_sv_tracker_color_light, context.getTheme());
        darkTrackerColor = resources.getColor(R.color.live_sv_tracker_color_dark, context.getTheme());
        // Captured before the attributes are read so that the attribute lookup falls back to the
        // resource value.
        float defaultSvTrackerLineWidth = svTrackerBorder;

        int[] attr = R.styleable.ColorPickerView;
        TypedArray a = context.obtainStyledAttributes(attrs, attr, 0, 0);

        this.borderWidth = a.getDimension(R.styleable.ColorPickerView_borderWidth, 0);
        this.outlineWidth = a.getDimension(R.styleable.ColorPickerView_outlineWidth, 0);
        this.hueHeight = a.getDimension(R.styleable.ColorPickerView_hueHeight, hueHeight);
        final float svHeight2 = a.getDimension(R.styleable.ColorPickerView_svHeight, svHeight);
        this.gap = a.getDimension(R.styleable.ColorPickerView_gap, gap);
        this.svTrackerRadius = a.getDimension(R.styleable.ColorPickerView_svTrackerRadius, svTrackerRadius);
        this.hueTrackerHeight = a.getDimension(R.styleable.ColorPickerView_hueTrackerHeight, hueTrackerHeight);
        this.hueTrackerWidth = a.getDimension(R.styleable.ColorPickerView_hueTrackerWidth, hueTrackerWidth);

        int svTrackerStrokeColor = a.getColor(R.styleable.ColorPickerView_svTrackerStrokerColor,
                defaultSvTrackerStrokeColor);
        // Without its own attribute the hue tracker outline reuses the panel tracker stroke color.
        int hueTrackerStrokeColor = a.getColor(R.styleable.ColorPickerView_hueTrackerStrokerColor,
                svTrackerStrokeColor);
        this.svTrackerBorder = a.getDimension(R.styleable.ColorPickerView_svTrackerLineWidth,
                defaultSvTrackerLineWidth);

        this.svPanelRadius = a.getDimension(R.styleable.ColorPickerView_svPanelRadius, 0);
        a.recycle();

        // For example a tracker radius of 10 and no border give a margin of 15 on each side.
        this.maxTrackerRadius = 1.5f * Math.max(this.svTrackerRadius, this.borderWidth);
        // Panel plus gap plus hue bar plus a margin above and below; onMeasure never reports more
        // height than this.
        this.preferredHeight = svHeight2 + this.gap + this.hueHeight + (2f * this.maxTrackerRadius);

        this.svPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hueTrackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackerOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackerPaint.setStyle(Paint.Style.STROKE);
        this.trackerPaint.setStrokeWidth(this.svTrackerBorder);
        this.trackerPaint.setColor(svTrackerStrokeColor);
        this.hueTrackerPaint.setStyle(Paint.Style.FILL);
        this.trackerOutlinePaint.setStyle(Paint.Style.FILL);
        this.trackerOutlinePaint.setColor(hueTrackerStrokeColor);
    }

    /**
     * Builds a 361-stop rainbow at full saturation and value. Stops are stored in reverse, so
     * index 0 holds hue 360 and index 360 holds hue 0, and the gradient starts at the bar's bottom
     * or right end. Hue therefore grows from 0 at the left or top edge to 360 at the right or
     * bottom edge, which matches where onDraw places the hue tracker.
     */
    public final LinearGradient createHueGradient(boolean vertical) {
        float[] hsv = new float[3];
        hsv[1] = 1f;
        hsv[2] = 1f;
        int[] colors = new int[361];
        int count = colors.length;
        for (int i = 0; i < count; i++) {
            hsv[0] = i;
            colors[count - i - 1] = Color.HSVToColor(hsv);
        }
        if (vertical) {
            return new LinearGradient(hueRect.right, hueRect.bottom, hueRect.right, hueRect.top, colors, null,
                    Shader.TileMode.CLAMP);
        }
        return new LinearGradient(hueRect.right, hueRect.bottom, hueRect.left, hueRect.bottom, colors, null,
                Shader.TileMode.CLAMP);
    }

    /**
     * Maps the event position to a color component and reports whether anything changed. The area
     * is chosen from touchDownPoint, not the current position, so a drag that starts on the hue
     * bar stays on hue even after leaving it. The hue area is tested first, so it wins where the
     * two hit areas overlap. Positions outside the drawn rectangle are clamped to its edges, which
     * keeps hue within 0 to 360 and saturation and value within 0 to 1.
     */
    public final boolean updateColorFromTouch(MotionEvent event) {
        Point point = this.touchDownPoint;
        // ACTION_UP clears the point before calling here, so lifting the finger changes nothing.
        if (point == null) {
            return false;
        }
        int x = point.x;
        int y = this.touchDownPoint.y;
        if (this.hueTouchRect.contains(x, y)) {
            this.touchArea = 1;
            if (this.isVertical) {
                float height = this.hueRect.height();
                float y2 = event.getY();
                float currentLocation = y2 < ((float) this.hueRect.top) ? 0.0f : y2 > this.hueRect.bottom ? height
                        : y2 - this.hueRect.top;
                // Reduces to offset times 360 over length: with a length of 200 and an offset of
                // 50, 360 minus 150 times 360 over 200 gives 90.
                this.hue = 360.0f - ((height - currentLocation) * 360.0f / height);
            } else {
                float width = this.hueRect.width();
                float x2 = event.getX();
                float currentLocation2 = x2 < ((float) this.hueRect.left) ? 0.0f : x2 > this.hueRect.right ? width
                        : x2 - this.hueRect.left;
                this.hue = 360.0f - (((width - currentLocation2) * 360.0f) / width);
            }
            return true;
        } else if (!this.svTouchRect.contains(x, y)) {
            return false;
        } else {
            this.touchArea = 0;
            float x3 = event.getX();
            float y3 = event.getY();
            float width2 = this.svRect.width();
            float height2 = this.svRect.height();
            float f = 0.0f;
            float x4 = x3 < ((float) this.svRect.left) ? 0.0f : x3 > this.svRect.right ? width2
                    : x3 - this.svRect.left;
            if (y3 >= ((float) this.svRect.top)) {
                if (y3 > this.svRect.bottom) {
                    f = height2;
                } else {
                    f = y3 - this.svRect.top;
                }
            }
            float f2 = f;
            // Top of the panel is value 1 and bottom is value 0; a y offset of 30 in a height of
            // 120 gives value 0.75.
            this.value = 1.0f - (f2 * (1.0f / height2));
            // Left edge is saturation 0 and right edge is 1; an x offset of 75 in a width of 300
            // gives 0.25.
            this.saturation = x4 * (1.0f / width2);
            return true;
        }
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{this.hue, this.saturation, this.value});
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Paint trackerPaint2 = this.hueTrackerPaint;
        Paint paint = this.huePaint;
        Paint paint2 = this.svPaint;
        Paint clearPaint2 = this.clearPaint;
        Paint trackerPaint3 = this.trackerPaint;
        // Nothing is drawn until onSizeChanged has given the content a positive size.
        if (this.contentRect.width() > 0.0f && this.contentRect.height() > 0.0f) {
            Paint paint3 = trackerPaint3;
            Paint paint4 = paint2;
            Paint paint5 = paint;
            this.clearPaint.setColor(0);
            // Clears the panel area plus the border width to transparent before the panel is
            // painted.
            canvas.drawRect(this.contentRect.left, this.contentRect.top, this.svRect.right + this.borderWidth,
                    this.svRect.bottom + this.borderWidth, clearPaint2);
            LinearGradient svShader;
            if (this.isVertical) {
                if (this.svShaderVertical == null) {
                    // White at the top fading to black at the bottom supplies the value axis; -1
                    // and -16777216 are opaque white and opaque black.
                    this.svShaderVertical = new LinearGradient(this.svRect.left, this.svRect.top, this.svRect.left,
                            this.svRect.bottom, -1, -16777216, Shader.TileMode.CLAMP);
                }
                svShader = this.svShaderVertical;
            } else {
                if (this.svShaderHorizontal == null) {
                    this.svShaderHorizontal = new LinearGradient(this.svRect.left, this.svRect.top, this.svRect.left,
                            this.svRect.bottom, -1, -16777216, Shader.TileMode.CLAMP);
                }
                svShader = this.svShaderHorizontal;
            }
            // Built on every draw because it depends on the current hue: white at the left to the
            // pure hue at the right supplies the saturation axis.
            Shader hueShader = new LinearGradient(this.svRect.left, this.svRect.top, this.svRect.right, this.svRect.top,
                    -1, Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f}), Shader.TileMode.CLAMP);
            // Multiplying the two gradients gives each point the color whose saturation and value
            // match its position.
            paint4.setShader(new ComposeShader(svShader, hueShader, PorterDuff.Mode.MULTIPLY));
            canvas.drawRoundRect(svRect, svPanelRadius, svPanelRadius, paint4);
            final float sat = this.saturation;
            float val = this.value;
            Point p = this.svTrackerPoint;
            float height = this.svRect.height();
            float width = this.svRect.width();
            if (p == null) {
                p = new Point();
            }
            // Inverse of the mapping in updateColorFromTouch, so the tracker sits where the color
            // was picked.
            p.x = (int) ((width * sat) + this.svRect.left);
            p.y = (int) (((1.0f - val) * height) + this.svRect.top);
            paint3.setStyle(Paint.Style.FILL);
            paint3.setColor(getColor());
            // The fill radius is reduced by half the stroke width so the ring drawn next covers
            // the fill edge exactly.
            canvas.drawCircle(p.x, p.y, this.svTrackerRadius - (this.svTrackerBorder / 2f), paint3);
            paint3.setStyle(Paint.Style.STROKE);
            // A dark ring on the brighter upper half and a light ring on the darker lower half
            // keep the tracker visible.
            if (val > 0.5f) {
                paint3.setColor(darkTrackerColor);
            } else {
                paint3.setColor(lightTrackerColor);
            }
            canvas.drawCircle(p.x, p.y, this.svTrackerRadius, paint3);
            RectF content = this.hueRect;
            clearPaint2.setColor(0);
            canvas.drawRect(content.left - this.borderWidth, content.top - this.borderWidth,
                    content.right + this.borderWidth, content.bottom + this.borderWidth, clearPaint2);
            LinearGradient hueShader2;
            if (this.isVertical) {
                if (this.hueShaderVertical == null) {
                    this.hueShaderVertical = createHueGradient(true);
                }
                hueShader2 = this.hueShaderVertical;
            } else {
                if (this.hueShaderHorizontal == null) {
                    this.hueShaderHorizontal = createHueGradient(false);
                }
                hueShader2 = this.hueShaderHorizontal;
            }
            paint5.setShader(hueShader2);
            // A corner radius of half the shorter side rounds the bar into a pill shape.
            float radius = Math.min(content.height(), content.width()) / 2.0f;
            canvas.drawRoundRect(content, radius, radius, paint5);
            final float hue2 = this.hue;
            Point p2 = this.hueTrackerPoint;
            float width2 = this.hueRect.width();
            float height2 = this.hueRect.height();
            if (p2 == null) {
                p2 = new Point();
            }
            if (this.isVertical) {
                // Same 0 to 360 direction as createHueGradient, so the tracker lands on the stop
                // of its own hue.
                p2.y = (int) ((height2 * hue2 / 360f) + this.hueRect.top);
                p2.x = (int) this.hueRect.centerX();
            } else {
                p2.x = (int) ((width2 * hue2 / 360f) + this.hueRect.left);
                p2.y = (int) this.hueRect.top;
            }
            float cy = this.hueRect.centerY();
            float halfWidth = this.hueTrackerWidth / 2.0f;
            // The tracker is hueTrackerHeight across the bar and hueTrackerWidth along it,
            // centered on the bar's middle line.
            if (this.isVertical) {
                this.hueTrackerRect.left = this.hueRect.centerX() - (this.hueTrackerHeight / 2.0f);
                this.hueTrackerRect.right = this.hueRect.centerX() + (this.hueTrackerHeight / 2.0f);
                this.hueTrackerRect.top = p2.y - halfWidth;
                this.hueTrackerRect.bottom = p2.y + halfWidth;
            } else {
                this.hueTrackerRect.left = p2.x - halfWidth;
                this.hueTrackerRect.right = p2.x + halfWidth;
                this.hueTrackerRect.top = cy - (this.hueTrackerHeight / 2.0f);
                this.hueTrackerRect.bottom = cy + (this.hueTrackerHeight / 2.0f);
            }
            // The hue tracker is filled with the pure hue at full saturation and value, not with
            // the picked color.
            paint = trackerPaint2;
            paint.setColor(Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f}));
            // The outline is a larger rounded rectangle drawn first, so the tracker drawn over it
            // leaves a rim of outlineWidth.
            if (this.outlineWidth > 0.0f) {
                this.trackerBorderRect.left = this.hueTrackerRect.left - this.outlineWidth;
                this.trackerBorderRect.right = this.hueTrackerRect.right + this.outlineWidth;
                this.trackerBorderRect.top = this.hueTrackerRect.top - this.outlineWidth;
                this.trackerBorderRect.bottom = this.hueTrackerRect.bottom + this.outlineWidth;
                canvas.drawRoundRect(this.trackerBorderRect, this.outlineWidth + halfWidth,
                        this.outlineWidth + halfWidth, this.trackerOutlinePaint);
            }
            canvas.drawRoundRect(this.hueTrackerRect, halfWidth, halfWidth, paint);
        }
    }

    /**
     * With an exact or at-most spec (1073741824 and Integer.MIN_VALUE are the EXACTLY and AT_MOST
     * modes) each side is the smaller of the offered size and the preferred one; an unspecified
     * spec gets the preferred size. The view therefore never measures wider than svWidth or taller
     * than preferredHeight.
     */
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) Math.min((widthMode == 1073741824 || widthMode == Integer.MIN_VALUE) ? width
                : this.svWidth, this.svWidth),
                (int) Math.min((heightMode == 1073741824 || heightMode == Integer.MIN_VALUE) ? height
                        : this.preferredHeight, this.preferredHeight));
    }

    /**
     * Recomputes every layout rectangle from the new size and current rotation, and sets
     * isVertical, which onDraw and the touch mapping both read.
     */
    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        Object palette = ColorPalette.INSTANCE;
        Object windowService = ContextCompat.getSystemService(context, WindowManager.class);
        int rotation = ((WindowManager) windowService).getDefaultDisplay().getRotation();
        // Rotations other than 0 and 180 degrees place the hue bar vertically beside the panel
        if (rotation != 0 && rotation != 2) {
            // The vertical layout uses only the view padding, without the tracker margin.
            this.isVertical = true;
            this.contentRect.left = (float) getPaddingLeft();
            this.contentRect.right = ((float) w) - getPaddingRight();
            this.contentRect.top = (float) getPaddingTop();
            this.contentRect.bottom = ((float) h) - getPaddingBottom();
        } else {
            this.isVertical = false;
            this.contentRect.left = ((float) getPaddingLeft()) + this.maxTrackerRadius;
            this.contentRect.right = (((float) w) - this.maxTrackerRadius) - getPaddingRight();
            this.contentRect.top = ((float) getPaddingTop()) + this.maxTrackerRadius;
            this.contentRect.bottom = (((float) h) - this.maxTrackerRadius) - getPaddingBottom();
        }
        float hueLeft;
        float hueTop;
        float hueRight;
        float hueBottom;
        if (this.isVertical) {
            // The bar is hueHeight thick at the right edge, inset by rightPadding, and inset by
            // topPadding at both ends.
            hueLeft = (this.contentRect.right - this.rightPadding) - this.hueHeight;
            hueTop = this.contentRect.top + this.topPadding;
            hueRight = this.contentRect.right - this.rightPadding;
            hueBottom = this.contentRect.bottom - this.topPadding;
        } else {
            // The bar spans the full width at the bottom, inset by the border width.
            hueLeft = this.contentRect.left + this.borderWidth;
            hueTop = (this.contentRect.bottom - this.hueHeight) + this.borderWidth;
            hueRight = this.contentRect.right - this.borderWidth;
            hueBottom = this.contentRect.bottom - this.borderWidth;
        }
        this.hueRect.set(hueLeft, hueTop, hueRight, hueBottom);
        if (this.isVertical) {
            this.hueTouchRect.set(this.hueRect.centerX() - (this.hueTrackerHeight / 2.0f),
                    this.hueRect.top - (this.hueTrackerWidth / 2.0f),
                    this.hueRect.centerX() + (this.hueTrackerHeight / 2.0f),
                    this.hueRect.bottom + (this.hueTrackerWidth / 2.0f));
        } else {
            this.hueTouchRect.set(this.hueRect.left - (this.hueTrackerWidth / 2.0f),
                    this.hueRect.centerY() - (this.hueTrackerHeight / 2.0f),
                    this.hueRect.right + (this.hueTrackerWidth / 2.0f),
                    this.hueRect.centerY() + (this.hueTrackerHeight / 2.0f));
        }
        if (this.isVertical) {
            // The panel fills the space left of the hue bar, leaving rightPadding between them,
            // and ends level with the bar's bottom.
            this.svRect.set(this.contentRect.left + this.topPadding, this.contentRect.top + this.topPadding,
                    this.hueRect.left - this.rightPadding, this.hueRect.bottom);
        } else {
            this.svRect.set(this.contentRect.left + this.borderWidth, this.contentRect.top + this.borderWidth,
                    this.contentRect.right - this.borderWidth, this.hueRect.top - this.gap
                            - (this.borderWidth * 2.0f));
        }
        this.svTouchRect.set(this.svRect.left - this.svTrackerRadius, this.svRect.top - this.svTrackerRadius,
                this.svRect.right + this.svTrackerRadius, this.svRect.bottom + this.svTrackerRadius);
    }

    /**
     * Actions 0, 1 and 2 are down, up and move. Down records the gesture start before mapping it;
     * up clears it first so the release causes no change. Any other action, or one that changed
     * nothing, is left to the base View.
     */
    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        boolean update;
        switch (event.getAction()) {
            case 0:
                this.touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                update = updateColorFromTouch(event);
                break;
            case 1:
                this.touchDownPoint = null;
                update = updateColorFromTouch(event);
                break;
            case 2:
                update = updateColorFromTouch(event);
                if (update && getParent() != null) {
                    // Once a drag is changing the color, the parent is asked not to intercept, so
                    // a scrolling container does not take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        if (update) {
            OnColorChangedListener listener2 = this.listener;
            if (listener2 != null) {
                float f = this.hue;
                ((MultiplexCallback) listener2).onIndexSelected(Color.HSVToColor(new float[]{f, this.saturation, this.value}));
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Nudges the area last touched: only move actions are handled, and the result is clamped to
     * its valid range.
     */
    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        float dH = event.getX();
        float dS = event.getY();
        if (event.getAction() != 2) {
            return super.onTrackballEvent(event);
        }
        switch (this.touchArea) {
            case 0:
                // Horizontal motion raises saturation and vertical motion lowers value, each at
                // one fiftieth of the reported movement.
                float s = dH / 50.0f;
                float v = dS / 50.0f;
                this.saturation = clampUnit(this.saturation + s);
                this.value = clampUnit(this.value - v);
                break;
            case 1:
                // A vertical movement of 0.5 lowers hue by 5 degrees.
                this.hue = clampHue(this.hue - (dS * 10.0f));
                break;
            default:
                return super.onTrackballEvent(event);
        }
        OnColorChangedListener listener2 = this.listener;
        if (listener2 != null) {
            float f = this.hue;
            ((MultiplexCallback) listener2).onIndexSelected(Color.HSVToColor(new float[]{f, this.saturation, this.value}));
        }
        invalidate();
        return true;
    }

    /**
     * Keeps saturation and value within 0 to 1.
     */
    private float clampUnit(float value2) {
        if (value2 < 0.0f) {
            return 0.0f;
        }
        if (value2 > 1.0f) {
            return 1.0f;
        }
        return value2;
    }

    /**
     * Keeps hue within 0 to 360 degrees.
     */
    private float clampHue(float hue2) {
        if (hue2 < 0.0f) {
            return 0.0f;
        }
        if (hue2 > 360.0f) {
            return 360.0f;
        }
        return hue2;
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        this.listener = l;
    }

    /**
     * Converts the color to HSV and redraws. Alpha is dropped, and the listener is not notified of
     * the change.
     */
    public void setColor(int colorVal) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorVal, hsv);
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.value = hsv[2];
        invalidate();
    }
}
