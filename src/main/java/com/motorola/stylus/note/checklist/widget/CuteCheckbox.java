package com.motorola.stylus.note.checklist.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.widget.fab.CheckAnimationListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The to-do checkbox: a rounded box that fills when checked and draws its tick stroke by stroke
 * when the check is animated. A tap toggles it with the animation.
 */
public final class CuteCheckbox extends View implements View.OnClickListener {

    /** Told of each check change once it has taken effect (after the animation, if any). */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CuteCheckbox checkbox, boolean checked);
    }

    public boolean checked;
    public boolean isAnimating;
    public final Path checkPath = new Path();
    public int scrimColor = 0xFF9E9E9E;
    public int checkedColor = 0xFF3F51B5;
    public int tickColor = 0xFFFFFFFF;
    public OnCheckedChangeListener onCheckedChangeListener;
    private Function1<Boolean, Unit> onCheckAnimationListener;
    /**
     * Share of the tick drawn, from 0 to 1. It starts at 1 so a state set without animation shows
     * the whole tick.
     */
    private float progress = 1f;
    private final Path tickPath = new Path();
    private final PathMeasure tickMeasure = new PathMeasure();
    private final RectF box = new RectF();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CuteCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStrokeWidth(2 * density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2.5f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    /** True while the check animation runs; a tap then does nothing. */
    public boolean isBusy() {
        return isAnimating;
    }

    public void setOnCheckChangedListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public Function1<Boolean, Unit> getOnCheckAnimationListener() {
        return onCheckAnimationListener;
    }

    public void setOnCheckAnimationListener(Function1<Boolean, Unit> listener) {
        this.onCheckAnimationListener = listener;
    }

    /**
     * Sets the state. Without animation it takes effect at once and no listener is told; with
     * animation the listeners hear of the start and end, and the change listener of the new state.
     */
    public void setChecked(boolean checked, boolean animate) {
        // Set first, so the box is drawn in its new state at once and only the tick grows.
        // Unchecking draws no tick, so it changes at once even when animated.
        this.checked = checked;
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250L);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        // Listeners run in the order added, so kind 1 hears each event before kind 0.
        animator.addListener(new CheckAnimationListener(this, 1));
        animator.addListener(new CheckAnimationListener(this, 0));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Taps during an animation are ignored, so a quick double tap does not start a second
        // animation.
        if (!isBusy()) {
            setChecked(!checked, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the outline is not cut off at the view's edges.
        float inset = boxPaint.getStrokeWidth();
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The corner radius is a fifth of the box, so a box 40px wide gets 8px corners.
        float corner = box.width() / 5;
        boxPaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        boxPaint.setColor(checked ? checkedColor : scrimColor);
        canvas.drawRoundRect(box, corner, corner, boxPaint);
        if (!checked) {
            return;
        }
        tickPath.reset();
        // The tick points are fractions of the box, so the tick scales with the view: (22%, 52%),
        // down to (42%, 72%), then up to (78%, 32%).
        tickPath.moveTo(box.left + box.width() * 0.22f, box.top + box.height() * 0.52f);
        tickPath.lineTo(box.left + box.width() * 0.42f, box.top + box.height() * 0.72f);
        tickPath.lineTo(box.left + box.width() * 0.78f, box.top + box.height() * 0.32f);
        tickMeasure.setPath(tickPath, false);
        checkPath.reset();
        float length = tickMeasure.getLength();
        // Draws the first progress share of the tick's length, so 0.5 draws half of it from the
        // left end. Passing true starts the segment with its own move.
        tickMeasure.getSegment(0f, length * progress, checkPath, true);
        tickPaint.setColor(tickColor);
        canvas.drawPath(checkPath, tickPaint);
    }
}
