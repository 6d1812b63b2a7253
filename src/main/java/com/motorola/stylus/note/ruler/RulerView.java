/*
 * Draws a long on-screen ruler with millimetre marks and an optional protractor dial, and moves,
 * turns and snaps it in response to touch. All geometry lives in ruler space, where bounds is an
 * axis-aligned strip, and one matrix with its inverse maps between ruler space and view
 * coordinates; setMatrix is the single path that updates matrix, inverseMatrix and the derived
 * rotation together. onTouchEvent sorts a down event into a zone with getTouchZone, passes body
 * touches to a rotation gesture tracker built with this view as its host, and on release pulls the
 * ruler's center back on screen and saves the matrix in settings. translate and rotateBy apply
 * moves and turns, with rotateBy snapping near multiples of 45 degrees, while applyTouchOffset
 * moves events near an active edge onto a line parallel to it and getRestrictZone reports the area
 * the ruler covers. onSizeChanged must run first, since it builds bounds, the handle strips and
 * the initial 45-degree pose.
 */
package com.motorola.stylus.note.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.VibrationEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.note.RestrictedZone;

import hh.LineMath;

import app.display.KoinApplicationAccess;

import app.settings.DimensionUtils;
import geometry.GeometryJson;

import app.notes.Haptics;

import app.ruler.RotationGestureTracker;
import app.ruler.RulerHost;
import app.ruler.RulerRunnable;
import app.ruler.RulerTarget;

import util.Utils;

import app.settings2.SettingsPrefs;

public final class RulerView extends View implements RulerHost, RulerTarget {
    // Touch zones of the ruler, stored in touchMode.
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_MIDDLE = 1;
    private static final int TOUCH_MODE_TOP = 2;
    private static final int TOUCH_MODE_BOTTOM = 3;
    private static final int TOUCH_MODE_OUTSIDE_TOP = 4;
    private static final int TOUCH_MODE_OUTSIDE_BOTTOM = 5;

    public final int backgroundColor;
    /**
     * Ruler-space copy of the last rotation pivot while the protractor is shown; onDraw uses only
     * its x and keeps the dial on the ruler's center line.
     */
    public final float[] protractorCenter;
    public final int degreeIndicatorRadius;
    public final int degreeLongMarkLength;
    public final int degreeMarkColor;
    public final int degreeShortMarkLength;
    public final int degreeTextSize;
    /**
     * Half the ruler's length in pixels, twice the larger screen side: a 1080 by 2400 screen gives
     * 4800, so the ruler spans 9600 pixels and both ends lie off screen whenever its center is on
     * screen.
     */
    public final int extent;
    public final int halfWidth;
    public final RectF innerBounds;
    public final float innerInset;
    public final float[] lineEnd;
    public final float[] lineStart;
    public final int markColor;
    public final int markLength10mm;
    public final int markLength5mm;
    public final int markLengthMm;
    /**
     * Pixels per millimetre from the display metrics; it spaces the scale marks and sets the inner
     * (1 mm) and outer (3 mm) insets.
     */
    public final float markSpacing;
    public final int markWidth;
    public final float[] mappedPoint;
    public final RectF outerBounds;
    public final float outerInset;
    public final Paint paint;
    public final float[] tmpPoint;
    public final RectF topHandle;
    public final RectF bottomHandle;
    /**
     * Shift in view pixels, x then y, that applyTouchOffset last applied to an event; zero when no
     * edge was active.
     */
    public final float[] touchOffset;
    /**
     * Static scratch buffer shared by every instance, filled by setMatrix and by the matrix
     * serialization in onTouchEvent.
     */
    public static final float[] matrixValues = new float[9];
    public final RectF bounds = new RectF();
    public final RotationGestureTracker dragHelper = new RotationGestureTracker(this);
    public final Matrix matrix = new Matrix();
    /**
     * Working matrix for building a new pose before setMatrix; snapRotation also writes into it,
     * so in rotateBy the snap and the pending turn act on the same object.
     */
    public final Matrix tempMatrix = new Matrix();
    /**
     * Maps view coordinates back to ruler space for hit tests and for the protractor pivot.
     */
    public final Matrix inverseMatrix = new Matrix();
    public final Handler handler = new Handler();
    /**
     * Rounded turn of the ruler in degrees, from -180 to 180, equal to the total angle posted with
     * postRotate.
     */
    public float rotation;
    /**
     * Set by snapRotation; while true, rotateBy ignores every turn.
     */
    public boolean snapping;
    /**
     * Zone chosen on the last ACTION_DOWN, one of the TOUCH_MODE constants.
     */
    public int touchMode;
    public boolean protractorVisible;
    /**
     * Reused on each getRestrictZone call, so a returned object changes on the next call.
     */
    public final RestrictedZone restrictZone = new RestrictedZone();

    public RulerView(Context context, AttributeSet attr) {
        super(context, attr, 0);

        Point screenSize = KoinApplicationAccess.getScreenSize(context);
        int screenSizeMax = Math.max(screenSize.x, screenSize.y);
        // Doubling the larger screen side keeps the ruler longer than the screen diagonal at any
        // angle.
        extent = screenSizeMax * 2;
        halfWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_width) / 2;
        markLengthMm = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_mark_length_mm);
        markLength5mm = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_mark_length_5mm);
        markLength10mm = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_mark_length_10mm);
        VibrationEffect vibrationEffect = DimensionUtils.vibrationEffect;
        // One millimetre converted to pixels for this display.
        markSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1,
                context.getResources().getDisplayMetrics());
        markWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_mark_width);
        backgroundColor = context.getResources()
                .getColor(R.color.ruler_bg_in_dark, context.getTheme());
        markColor = context.getResources()
                .getColor(R.color.ruler_mark_in_dark, context.getTheme());
        degreeMarkColor = context.getResources()
                .getColor(R.color.ruler_degree_mark_in_dark, context.getTheme());
        degreeShortMarkLength = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_degree_short_mark_length);
        degreeLongMarkLength = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_degree_long_mark_length);
        degreeIndicatorRadius = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_degree_indicator_radius);
        degreeTextSize = context.getResources()
                .getDimensionPixelSize(R.dimen.ruler_degree_text_size);

        tmpPoint = new float[2];
        protractorCenter = new float[2];

        innerBounds = new RectF();
        innerInset = markSpacing;
        outerBounds = new RectF();
        outerInset = 3* markSpacing;
        topHandle = new RectF();
        bottomHandle = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mappedPoint = new float[2];
        lineStart = new float[2];
        lineEnd = new float[2];
        touchOffset = new float[2];

        // The view starts fully transparent, so nothing shows until its alpha is raised.
        setAlpha(0f);
    }

    /**
     * Every pose change goes through here so inverseMatrix and rotation never fall out of step
     * with matrix.
     */
    private void setMatrix(Matrix m) {
        matrix.set(m);
        matrix.invert(inverseMatrix);

        matrix.getValues(matrixValues);
        // A pure rotation of 45 degrees stores cos 45 in slot 0 and -sin 45 in slot 1, so atan2
        // gives -45 and rotation becomes 45.
        double degrees = Math.atan2(matrixValues[1], matrixValues[0]) * (180 / Math.PI);
        if (Double.isNaN(degrees)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        rotation = (float) -Math.round(degrees);
    }

    /*
     * Touch handling
     */

    public final void applyTouchOffset(MotionEvent motionEvent, float offsetX) {
        // Reset first so a hidden ruler, or a touch outside both edge zones, leaves the event
        // unmoved.
        touchOffset[1] = touchOffset[0] = 0f;
        if (getVisibility() == View.VISIBLE) {
            if (touchMode == TOUCH_MODE_TOP || touchMode == TOUCH_MODE_BOTTOM) {
                // Calculate the closest point on the active ruler edge to
                // the current touch point.
                float touchX = motionEvent.getX();
                float touchY = motionEvent.getY();

                // The line we try to snap to is the top or bottom edge of the
                // ruler, depending on which side is active, moved outward by
                // the given offset.
                if (touchMode == TOUCH_MODE_TOP) {
                    lineStart[0] = bounds.left;
                    lineStart[1] = bounds.top;
                    // Ruler-space y grows downward, so subtracting moves the top line outward; the
                    // bottom case adds instead.
                    lineStart[1] -= offsetX;
                    lineEnd[0] = bounds.right;
                    lineEnd[1] = bounds.top;
                    lineEnd[1] -= offsetX;
                } else if (touchMode == TOUCH_MODE_BOTTOM) {
                    lineStart[0] = bounds.left;
                    lineStart[1] = bounds.bottom;
                    lineStart[1] += offsetX;
                    lineEnd[0] = bounds.right;
                    lineEnd[1] = bounds.bottom;
                    lineEnd[1] += offsetX;
                }
                // The event is in view coordinates, so the edge line is mapped into them before
                // measuring.
                matrix.mapPoints(lineStart);
                matrix.mapPoints(lineEnd);

                // Place the touch point on the line using the distances of
                // the triangle made of the two line points and the touch
                // point (Heron's formula).
                double a = Utils.distance(touchX, touchY, lineStart[0], lineStart[1]);
                double b = Utils.distance(touchX, touchY, lineEnd[0], lineEnd[1]);
                double c = Utils.distance(lineStart[0], lineStart[1], lineEnd[0], lineEnd[1]);
                // Semi-perimeter of the triangle formed by the touch point and the two line ends,
                // used by Heron's formula.
                double s = (c + b + a) / 2.0;
                double area = Math.sqrt((s - a) * ((s - b) * ((s - c) * s)));
                double h = area / c;
                double offset = Math.sqrt(a * a - h * h);
                // The point lies the fraction offset / c of the way from lineStart to lineEnd.
                mappedPoint[0] = (float) ((lineEnd[0] - lineStart[0]) * (offset / c) + lineStart[0]);
                mappedPoint[1] = (float) ((offset / c) * (lineEnd[1] - lineStart[1]) + lineStart[1]);
                // The shift is the mapped point minus the raw touch, kept per axis so it can be
                // applied to the event.
                touchOffset[1] = touchOffset[0] = mappedPoint[0] - motionEvent.getX();
                touchOffset[1] = mappedPoint[1] - motionEvent.getY();
            }
        }

        // The event is moved when either shift is non-zero, including a shift along one axis
        // alone, as on a ruler lying exactly horizontal or vertical.
        if (touchOffset[0] != 0.0f || touchOffset[1] != 0.0f) {
            motionEvent.offsetLocation(touchOffset[0], touchOffset[1]);
            // The moved event is marked by OR-ing all four edge flags into it.
            motionEvent.setEdgeFlags(motionEvent.getEdgeFlags() |
                    MotionEvent.EDGE_LEFT | MotionEvent.EDGE_TOP |
                            MotionEvent.EDGE_RIGHT | MotionEvent.EDGE_BOTTOM);
        }
    }

    /**
     * Turns tempMatrix by the given angle about the pivot, plays snap haptics and blocks further
     * turns until the posted runnable runs 500 ms later.
     */
    public final void snapRotation(float f, float centerX, float centerY) {
        tempMatrix.postRotate(f, centerX, centerY);
        Haptics.performSnapFeedback(this);
        snapping = true;
        Handler handler = this.handler;
        handler.postDelayed(new RulerRunnable(this, 0), 500L);
    }

    /**
     * Hit test in ruler space: the top handle, then the bottom handle, then outside the inner
     * strip by side, else the middle.
     */
    public final int getTouchZone(MotionEvent motionEvent) {
        int i = TOUCH_MODE_MIDDLE;
        mappedPoint[0] = motionEvent.getX();
        mappedPoint[1] = motionEvent.getY();
        // The touch is mapped back through the inverse so the tests use the unrotated rectangles.
        inverseMatrix.mapPoints(mappedPoint);
        float[] fArr = mappedPoint;
        float f = fArr[0];
        float f2 = fArr[1];
        if (topHandle.contains(f, f2)) {
            return TOUCH_MODE_TOP;
        } else if (bottomHandle.contains(f, f2)) {
            return TOUCH_MODE_BOTTOM;
        } else if (!innerBounds.contains(f, f2)) {
            mappedPoint[0] = motionEvent.getX();
            mappedPoint[1] = motionEvent.getY();
            inverseMatrix.mapPoints(mappedPoint);
            if (mappedPoint[1] < bounds.top) {
                return TOUCH_MODE_OUTSIDE_TOP;
            } else if (mappedPoint[1] > bounds.bottom) {
                return TOUCH_MODE_OUTSIDE_BOTTOM;
            } else {
                // Past the left or right end but within the ruler's height counts as no zone.
                return TOUCH_MODE_NONE;
            }
        }
        return i;
    }

    /**
     * The shift is applied after the current pose, so dx and dy are in view pixels whatever the
     * angle.
     */
    public final void translate(float dx, float dy) {
        Matrix matrix2 = tempMatrix;
        matrix2.set(matrix);
        matrix2.postTranslate(dx, dy);
        setMatrix(matrix2);
        invalidate();
    }

    /**
     * Turns the ruler by deltaRotation about a view-space pivot; when not manual and the ruler is
     * within 5 degrees of a multiple of 45 and turning toward it, snaps exactly onto it instead.
     */
    public final void rotateBy(float centerX, float centerY, float deltaRotation, boolean isManual) {
        if (!snapping) {
            Matrix matrix2 = tempMatrix;
            matrix2.set(matrix);
            if (protractorVisible) {
                tmpPoint[0] = centerX;
                tmpPoint[1] = centerY;
                // Stores the pivot in ruler space so the dial follows the user's fingers along the
                // ruler.
                inverseMatrix.mapPoints(protractorCenter, tmpPoint);
            }
            float f = rotation;
            int angle = (int) Math.abs(f);
            // Restart the rotation gesture once the ruler sits on a snap angle.
            if (angle == 0 || angle == 45 || angle == 90 || angle == 135 || angle == 180) {
                // On a snap angle the tracker's fields are cleared and slowRotation is set, so the
                // gesture starts over from there.
                RotationGestureTracker tracker = dragHelper;
                tracker.slowRotation = true;
                tracker.scratch[0] = 0.0f;
                tracker.scratch[1] = 0.0f;
                tracker.lastTime = 0L;
                tracker.lastAngle = 0.0f;
            }

            // Each pair of tests below snaps only when moving toward the target: for 45, rotation
            // 42 with a positive delta or 48 with a negative delta; rotation 42 passes 3 to
            // snapRotation, landing on 45.
            if (!isManual) {
                float threshold = 5.0f;
                float threshold2 = 40.0f;
                float deltaRotation2 = deltaRotation;
                float deltaRotation3 = deltaRotation;

                if ((f < threshold2 || f >= 45.0f || deltaRotation3 <= 0.0f) &&
                        (f <= 45.0f || f > 45.0f + threshold || deltaRotation2 >= 0.0f)) {
                    if ((f > -threshold2 || f <= -45.0f || deltaRotation2 >= 0.0f) &&
                            (f >= -45.0f || f < -(45.0f + threshold) || deltaRotation3 <= 0.0f)) {
                        if ((f < 130.0f || f >= 135.0f || deltaRotation3 <= 0.0f) &&
                                (f <= 135.0f || f > 135.0f + threshold || deltaRotation2 >= 0.0f)) {
                            if ((f > -130.0f || f <= -135.0f || deltaRotation2 >= 0.0f) &&
                                    (f >= -135.0f || f < -(135.0f + threshold) || deltaRotation3 <= 0.0f)) {
                                if ((f < 85.0f || f >= 90.0f || deltaRotation3 <= 0.0f) &&
                                        (f <= 90.0f || f > 90.0f + threshold || deltaRotation2 >= 0.0f)) {
                                    if ((f > -85.0f || f <= -90.0f || deltaRotation2 >= 0.0f) &&
                                            (f >= -90.0f || f < -(90.0f + threshold) || deltaRotation3 <= 0.0f)) {
                                        if ((f < -threshold || f >= 0.0f || deltaRotation3 <= 0.0f) &&
                                                (f <= 0.0f || f > threshold || deltaRotation2 >= 0.0f)) {
                                            // For the ends of the range, rotation in (-180, -175]
                                            // turning negative snaps to -180, and [175, 180)
                                            // turning positive snaps to 180.
                                            if (f > -(180.0f - threshold) || f <= -180.0f || deltaRotation2 >= 0.0f) {
                                                if (f >= 180.0f - threshold && f < 180.0f && deltaRotation3 > 0.0f) {
                                                    snapRotation(180.0f - f, centerX, centerY);
                                                }
                                            } else {
                                                snapRotation(-180.0f - f, centerX, centerY);
                                            }
                                        } else {
                                            snapRotation(-f, centerX, centerY);
                                        }
                                    } else {
                                        snapRotation(-90.0f - f, centerX, centerY);
                                    }
                                } else {
                                    snapRotation(90.0f - f, centerX, centerY);
                                }
                            } else {
                                snapRotation(-135.0f - f, centerX, centerY);
                            }
                        } else {
                            snapRotation(135.0f - f, centerX, centerY);
                        }
                    } else {
                        snapRotation(-45.0f - f, centerX, centerY);
                    }
                } else {
                    snapRotation(45.0f - f, centerX, centerY);
                }
            } else {
                // A manual turn drops every pending callback on the handler, including a posted
                // RulerRunnable.
                Handler handler = this.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
            // After a snap, snapping is already true, so the snapped angle replaces the requested
            // delta.
            if (!snapping) {
                matrix2.postRotate(deltaRotation, centerX, centerY);
            }
            setMatrix(matrix2);
            invalidate();
        }
    }

    /**
     * In the outside modes the rectangle is stretched a million pixels away from the touched side,
     * so the zone covers the ruler plus the whole half-plane beyond the opposite edge.
     */
    public RestrictedZone getRestrictZone() {
        if (getVisibility() == View.VISIBLE) {
            restrictZone.matrix.set(matrix);
            restrictZone.rect.set(bounds);
            if (touchMode == TOUCH_MODE_OUTSIDE_TOP) {
                restrictZone.rect.bottom += 1_000_000.0f;
            } else if (touchMode == TOUCH_MODE_OUTSIDE_BOTTOM) {
                restrictZone.rect.top -= 1_000_000.0f;
            }
        } else {
            // A hidden ruler reports an empty zone with an identity matrix.
            restrictZone.matrix.reset();
            restrictZone.rect.setEmpty();
        }
        return restrictZone;
    }

    /**
     * Draws in ruler space by concatenating matrix, so every rectangle and mark is axis-aligned
     * here.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds, paint);
        paint.setColor(markColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(markWidth);
        // One mark per millimetre along the length; a 9600 pixel ruler at 16 pixels per millimetre
        // gives 600 marks.
        int markCount = (int) (bounds.width() / markSpacing);
        for (int i = 0; i < markCount; i++) {
            int markLength;
            // Index 0, 10, 20 get the long mark, 5, 15, 25 the medium one, all others the short
            // one.
            if (i % 10 == 0) {
                markLength = markLength10mm;
            } else if (i % 5 == 0) {
                markLength = markLength5mm;
            } else {
                markLength = markLengthMm;
            }
            float markX = bounds.left + (i * markSpacing);
            // Each mark is drawn twice, hanging down from the top edge and up from the bottom
            // edge.
            canvas.drawLine(markX, bounds.top,
                    markX, bounds.top + markLength, paint);
            canvas.drawLine(markX, bounds.bottom - markLength,
                    markX, bounds.bottom, paint);
        }

        if (protractorVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(markColor);

            canvas.save();
            // Turning back by -rotation about the dial center keeps the dial upright on screen
            // while the ruler turns.
            canvas.rotate(-rotation, protractorCenter[0], bounds.centerY());
            float markX = protractorCenter[0];
            float markY = bounds.centerY() - degreeIndicatorRadius;
            // Sixty ticks 6 degrees apart fill the circle; every fifth one, each 30 degrees, is
            // long.
            for (int i = 0; i < 60; i++) {
                int markLength = i % 5 == 0 ? degreeLongMarkLength : degreeShortMarkLength;
                canvas.drawLine(markX, markY,
                        markX, markY + markLength, paint);
                canvas.rotate(6,
                        protractorCenter[0], bounds.centerY());
            }

            paint.setTextSize(degreeTextSize);
            paint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // This baseline centers the text's full height on the ruler's center line.
            float textY = bounds.centerY() + (textHeight / 2 - fontMetrics.bottom);
            // Folds the angle into 0..90: rotation 120 gives 240, then -60, then 120, then 60;
            // rotation -30 gives 30 directly.
            int degree = (360 - (int) rotation) % 360;
            if (degree > 90) {
                degree = 180 - degree;
            }
            if (degree < 0) {
                degree = 180 + degree;
            }
            if (degree > 90) {
                degree = 180 - degree;
            }
            String text = String.valueOf(degree);
            float textWidth = paint.measureText(text);
            // Only the number is measured, so the number is centered and the degree sign sits to
            // its right.
            canvas.drawText(text + "°",
                    protractorCenter[0] - (textWidth / 2), textY, paint);
            canvas.restore();

            // Drawn after restore, these two marks turn with the ruler and point at the current
            // angle on the upright dial.
            paint.setColor(degreeMarkColor);
            canvas.drawLine( // Left mark
                    protractorCenter[0] - degreeIndicatorRadius, bounds.centerY(),
                    protractorCenter[0] - degreeIndicatorRadius + degreeLongMarkLength, bounds.centerY(),
                    paint);
            canvas.drawLine( // Right mark
                    protractorCenter[0] + degreeIndicatorRadius - degreeLongMarkLength, bounds.centerY(),
                    protractorCenter[0] + degreeIndicatorRadius, bounds.centerY(),
                    paint);
        }

        canvas.restore();
    }

    /**
     * The first call builds all rectangles around the view center; later calls keep them and
     * reapply the current matrix through setMatrix.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        RectF newBounds = new RectF(0, 0, w, h);
        if (bounds.isEmpty()) {
            bounds.set(newBounds.centerX(), newBounds.centerY(),
                    newBounds.centerX(), newBounds.centerY());
            // Negative insets grow the point into a strip extent wide on each side and halfWidth
            // tall on each side.
            bounds.inset(-extent, -halfWidth);
            innerBounds.set(bounds);
            innerBounds.inset(0, innerInset);
            outerBounds.set(bounds);
            outerBounds.inset(0, -outerInset);
            // Each handle runs from 3 mm outside an edge to 1 mm inside it, matching the band
            // between innerBounds and outerBounds.
            topHandle.set(
                    bounds.left, bounds.top - outerInset,
                    bounds.right, bounds.top + innerInset);
            bottomHandle.set(
                    bounds.left, bounds.bottom - innerInset,
                    bounds.right, bounds.bottom + outerInset);

            // Only an untouched identity pose is replaced with the default 45-degree tilt about
            // the ruler's center.
            if (matrix.isIdentity()) {
                tempMatrix.set(matrix);
                tempMatrix.postRotate(45, bounds.centerX(), bounds.centerY());
                setMatrix(tempMatrix);
            }
        } else {
            tempMatrix.set(matrix);
            tempMatrix.postTranslate((newBounds.centerX() - w / 2.0f), newBounds.bottom - h);
            setMatrix(tempMatrix);
        }
    }

    /**
     * Moves or rotates the ruler for touches on its body and keeps edge and outside touches
     * unconsumed for other handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean dragging = touchMode == TOUCH_MODE_TOP ||
                touchMode == TOUCH_MODE_BOTTOM;
        // This early return skips the reset below, so this method leaves a TOP or BOTTOM mode in
        // place.
        if (dragging) {
            return false;
        }
        // The zone is fixed on ACTION_DOWN; later events of the gesture reuse it.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchMode = getTouchZone(motionEvent);
            if (touchMode == TOUCH_MODE_NONE) {
                return false;
            }
        }

        boolean consumed = false;
        // Only the body is dragged; outside zones pass through with consumed left false.
        if (touchMode == TOUCH_MODE_MIDDLE) {
            dragHelper.updateCentroid(motionEvent, false);
            consumed = true;

            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP ||
                    motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Make sure at least part of the ruler stays visible.

                // Constrain the ruler so the center point of the ruler is on
                // screen.
                float[] center = new float[]{bounds.centerX(), bounds.centerY()};
                // The center is mapped into view coordinates to test whether it is on screen.
                float[] mappedCenter = mappedPoint;
                matrix.mapPoints(mappedCenter, center);
                RectF screenRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
                if (!screenRect.contains(mappedCenter[0], mappedCenter[1])) {
                    float[] leftEdge = new float[]{bounds.left, bounds.centerY()};
                    float[] rightEdge = new float[]{bounds.right, bounds.centerY()};
                    matrix.mapPoints(leftEdge);
                    matrix.mapPoints(rightEdge);

                    // Pick a target point where the ruler's center line meets
                    // a screen edge: top edge first, then right, bottom and left.
                    float targetX, targetY;
                    // The first two cases take the center line's point on the top edge (vertical
                    // ruler) or the left edge (horizontal ruler); a horizontal ruler centered at
                    // (1500, 800) in a 1000 by 2000 view moves by (-1500, 0).
                    if (leftEdge[0] == rightEdge[0]) { // vertical
                        targetX = leftEdge[0];
                        targetY = 0;
                    } else if (leftEdge[1] == rightEdge[1]) { // horizontal
                        targetX = 0;
                        targetY = leftEdge[1];
                    } else {
                        // For a slanted line through leftEdge with this gradient, the top-edge
                        // point is at x = x0 - y0 / gradient; leftEdge (-100, 300) and gradient -2
                        // give (50, 0).
                        float gradient = (leftEdge[1] - rightEdge[1]) /
                                (leftEdge[0] - rightEdge[0]);
                        // Try top edge first
                        targetX = 0 - leftEdge[1] / gradient + leftEdge[0];
                        targetY = 0;
                        if (!screenRect.contains(targetX, targetY)) {
                            // Try right edge
                            targetX = screenRect.right;
                            targetY = LineMath.yAt(targetX, leftEdge[0], gradient, leftEdge[1]);
                            if (!screenRect.contains(targetX, targetY)) {
                                // Try bottom edge
                                targetX = screenRect.bottom - leftEdge[1] / gradient - leftEdge[0];
                                targetY = screenRect.bottom;
                                if (!screenRect.contains(targetX, targetY)) {
                                    // Use left edge then
                                    targetX = 0;
                                    targetY = LineMath.yAt(targetX, leftEdge[0], gradient, leftEdge[1]);
                                }
                            }
                        }
                    }

                    // Move the center point of the ruler to the target point.
                    float translateX = targetX - mappedCenter[0];
                    // The move is the vector from the current on-screen center to the target.
                    float translateY = targetY - mappedCenter[1];
                    tempMatrix.set(matrix);
                    tempMatrix.postTranslate(translateX, translateY);

                    // Apply the move only if the ruler's center really ends up
                    // inside the view.
                    center[0] = bounds.centerX();
                    center[1] = bounds.centerY();
                    float[] newCenter = new float[2];
                    tempMatrix.mapPoints(newCenter, center);
                    // If the candidate center still falls outside the view, the pose is left as it
                    // was.
                    if (new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()).contains(
                            newCenter[0], newCenter[1])) {
                        setMatrix(tempMatrix);
                        invalidate();
                    }
                }
            }
        }

        // Release or cancel clears the zone and any touch shift, whatever the zone was.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP ||
                motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touchMode = TOUCH_MODE_NONE;
            touchOffset[1] = touchOffset[0] = 0;

            // The final pose is serialized and stored under the ruler_matrix setting.
            String rulerMatrix = GeometryJson.matrixToString(matrix, matrixValues);
            SettingsPrefs.setString("ruler_matrix", rulerMatrix);
        }

        return consumed;
    }
}
