/*
 * Draws an outline marker for an eraser under a single-pointer touch, driven by a caller passing
 * events to handleTouchEvent. Touch-down stores the marker size and sets the pressed flag. Each
 * single-pointer move stores the position, turns the marker on and queues a redraw. Up, cancel or
 * a second pointer landing hide it. onDraw strokes a circle centred on the point while pressed is
 * set, or a rectangle otherwise.
 */
package com.motorola.stylus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class EraserPointView extends View {
    /**
     * Last single-pointer touch position, truncated to whole pixels from getX and getY.
     */
    public int pointX;
    public int pointY;
    public boolean pressed;
    public float rectWidth;
    public float rectHeight;
    /**
     * Replaced on every ACTION_DOWN by the given size; rectWidth and rectHeight start at 0 until
     * then.
     */
    public float circleRadius = 4.0f;
    public Paint paint;
    public boolean showPoint;

    public EraserPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("EraserPointView"," init ");

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        Context context1 = getContext();
        // White in night mode, black otherwise
        paint.setColor((context1.getResources().getConfiguration().uiMode & 0x30) == 32 ? -1 : -16777216);
    }

    /**
     * Only stores the flag; callers must request a redraw for the change to appear.
     */
    private final void setShowPoint(boolean yes) {
        if (this.showPoint == yes) {
            return;
        }
        this.showPoint = yes;
    }

    /**
     * The size is read only on ACTION_DOWN, where it becomes both the circle radius and the
     * rectangle sides. A size of 10 gives a circle 20 across or a square 10 across.
     */
    public final void handleTouchEvent(MotionEvent motionEvent, float exceptionPointSize) {
        Log.d("EraserPointView"," setTouchEvent " + getVisibility());
        int action = motionEvent.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;

                this.circleRadius = exceptionPointSize;
                this.rectWidth = exceptionPointSize;
                this.rectHeight = exceptionPointSize;
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more pointers the marker is hidden and the last position is left
                // unchanged.
                if (motionEvent.getPointerCount() != 1 ) {
                    if (this.showPoint) {
                        setShowPoint(false);
                    }
                } else {
                    this.pointX = (int) motionEvent.getX();
                    this.pointY = (int) motionEvent.getY();
                    if (!this.showPoint) {
                        Log.d("EraserPointView"," ACTION_MOVE show point");
                        setShowPoint(true);
                    }
                }
                // A redraw is queued on every move, even when neither the position nor the
                // visibility changed.
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A second finger landing hides the marker; the next move with one pointer shows it
            // again.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                setShowPoint(false);
                postInvalidate();
                break;
            // Any other action returns without queuing a redraw.
            default:
                return;
        }
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Log.d("EraserPointView","onDraw " + this.showPoint );
        super.onDraw(canvas);
        if (this.showPoint) {
            boolean z = this.pressed;
            // The pressed flag chooses between the circle and the rectangle.
            if (z) {
                float f = this.pointX;
                float f2 = this.pointY;
                float f3 = this.circleRadius;
                Paint paint1 = this.paint;
                canvas.drawCircle(f, f2, f3, paint1);
            } else {
                float f4 = this.pointX;
                float f5 = this.rectWidth;
                float f6 = this.pointY;
                float f7 = this.rectHeight;
                Paint paint2 = this.paint;
                // Centred on the point: at (100, 50) with width and height 10, the rectangle spans
                // left 95, top 45, right 105, bottom 55.
                canvas.drawRect(f4 - (f5 / ((float) 2)), f6 - (f7 / ((float) 2)), f4 + (f5 / ((float) 2)), f6 + (f7 / ((float) 2)), paint2);
            }
        }
    }
}
