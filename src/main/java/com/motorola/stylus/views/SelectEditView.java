/*
 * Lets a pen-note canvas select content and then move, scale, rotate, copy or delete it. With
 * nothing selected, a single-finger drag draws a lasso path or a rectangle, chosen by
 * SelectionConfig.DEFAULT_SELECT_TYPE. On release it sends a point, path or rect select to the
 * engine's edit operator. The engine answers through the IEditListener callbacks: onObjectSelected
 * stores the object's rectangle, builds the dashed outline and handle positions, and asks the
 * doodle layer for a popup. Later touches on the rotate handle, the scale handle or the inside of
 * the rectangle start a gesture whose updates go to the SelectEditController; curSelectAction
 * holds the gesture state. setNoteEngine must run before selections can reach the engine.
 */
package com.motorola.stylus.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.motorola.stylus.R;
import com.galnolia.penengine.sdk.engine.INoteEngine;
import com.galnolia.penengine.sdk.operate.edit.IEditListener;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.edit.ISelectObject;
import com.galnolia.penengine.sdk.operate.edit.ISelectTableObject;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;
import com.galnolia.penengine.sdk.operate.edit.SelectLimitType;
import com.galnolia.penengine.sdk.operate.edit.SelectRectF;
import com.galnolia.penengine.sdk.operate.edit.SelectType;
import com.galnolia.penengine.sdk.operate.edit.StepInfo;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

import java.util.ArrayList;
import java.util.Objects;

import coroutines.CoroutineLauncher;

import app.stylus.DismissMenuPopupTask;
import app.stylus.DismissPopupTask;
import app.stylus.ShowPopupCoroutine;
import app.stylus.ShowSelectPopupCoroutine;
import app.stylus.ShowToastCoroutine;
import app.stylus.GalnoliaDoodleLayer;

import t3.SelectEditController;

import app.doodle3.ZoomPercentController;

import app.select.SelectionConfig;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SelectEditView extends View implements IEditListener {
    public final int highlightColor;
    /**
     * Minimum straight-line distance, in pixels, a lasso stroke must reach from its down point;
     * anything shorter is treated as a point select.
     */
    public final int pathSnapDistance;
    /**
     * Straight distance from downPoint during a lasso drag; it stops updating once it reaches
     * pathSnapDistance, so it never falls back below it.
     */
    public float strokeLength;
    public final PointF downPoint;
    public final PointF lastPoint;
    /**
     * TouchPoint list handed to doPathSelect; it holds the down point, each move point and the up
     * point of one lasso stroke.
     */
    public final ArrayList touchPoints;
    public final Path dragPath;
    public final Path transformedPath;
    /**
     * Unrotated rectangle of the selected object as reported by onObjectSelected; move and scale
     * map this original rectangle, so it does not follow the finger during a gesture.
     */
    public final SelectRectF selectRect;
    /**
     * Working rectangle derived from selectRect during a gesture; setSelectDataRectF builds the
     * outline and handles from it.
     */
    public final SelectRectF boundsRect;
    /**
     * Pivot for drawing the rotated outline and handles, set only from the selected object's
     * centre in onObjectSelected.
     */
    public final PointF centerPoint;
    // 0 idle, 1 touch outside the selection, 2 move, 4 scale, 8 rotate, 34 copy, 35 delete
    public int curSelectAction;
    /**
     * SelectLimitType value of the limit currently blocking scaling, or -1 when no limit is
     * active.
     */
    public int lastLimitType;
    public float scale;
    /**
     * Scale ratio at which the current limit was first reported; scaling further past it in the
     * same direction is ignored.
     */
    public float scaleLimit;
    public long lastLimitTime;
    /**
     * Finger travel summed over moves while paste data is held, used to tell a long press from a
     * drag.
     */
    public float pasteMoveDistance;
    /**
     * Total offset of the finger from downPoint in a move gesture, not a per-event step.
     */
    public final PointF translation;
    public final PointF lastTranslation;
    /**
     * Finger angle in degrees around the selection centre at the start of a rotate gesture.
     */
    public float startAngle;
    /**
     * Current selection angle in degrees, built up from per-event angle changes.
     */
    public float rotation;
    /**
     * Angle change since startAngle, passed as a running total to doRotate.
     */
    public float rotateDelta;
    /**
     * Finger angle at the previous rotate event; each event adds only the difference from it to
     * rotation.
     */
    public float prevAngle;
    /**
     * Handle points as x,y pairs: 0-1 top-right (scale handle), 2-3 end of the rotate handle line,
     * 4-5 bottom-right, 6-7 bottom-left, 8-9 top-left.
     */
    public final float[] cornerPoints;
    /**
     * cornerPoints rotated by the selection angle about centerPoint; drawing and hit-testing of
     * the handles read these, not cornerPoints.
     */
    public float[] transformedPoints;
    /**
     * Rotation used only to map cornerPoints into transformedPoints.
     */
    public final Matrix rotateMatrix;
    /**
     * Shared scratch matrix: setMatrixTransform uses it for move and scale, and setSelectDataRectF
     * then reuses it to rotate the outline path.
     */
    public final Matrix transformMatrix;
    public final Bitmap rotateIcon;
    public final Bitmap scaleIcon;
    /**
     * Owns the engine-side state (selected object, edit operator, paste data) and forwards every
     * edit command; its view field points back to this view.
     */
    public final SelectEditController selectHelper;
    public final Paint strokePaint;
    /**
     * Every use casts this to GalnoliaDoodleLayer, so it must be one of those or popups and toasts
     * throw ClassCastException.
     */
    public ZoomPercentController editListener;
    /** Set once the layer's note file has loaded (the doodle layer emits true on it). */
    private final MutableStateFlow<Boolean> isLoadFinished = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public SelectEditView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.highlightColor = -16776961;
        this.pathSnapDistance = 20;
        this.strokeLength = 0f;
        this.downPoint = new PointF();
        this.lastPoint = new PointF();
        this.touchPoints = new ArrayList<>();
        this.dragPath = new Path();
        this.transformedPath = new Path();
        this.selectRect = new SelectRectF();
        this.boundsRect = new SelectRectF();
        this.centerPoint = new PointF();
        this.curSelectAction = 0;
        this.lastLimitType = -1;
        this.scale = 0.0f;
        this.scaleLimit = 1.0f;
        this.pasteMoveDistance = 0.0f;
        this.translation = new PointF();
        this.lastTranslation = new PointF();
        this.startAngle = 0.0f;
        this.rotation = 0.0f;
        this.rotateDelta = 0.0f;
        this.prevAngle = 0.0f;
        this.cornerPoints = new float[10];
        this.transformedPoints = new float[10];
        this.rotateMatrix = new Matrix();
        this.transformMatrix = new Matrix();
        new Path();
        SelectEditController controller = new SelectEditController();
        controller.view = this;
        this.selectHelper = controller;

        // Dashed outline paint, 20 px drawn then 10 px gap, 3 px wide; onDraw also passes it when
        // drawing the handle bitmaps.
        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.highlightColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(3.0f);
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 0f));
        // Handle bitmaps are decoded once here; their sizes set both where they are drawn and the
        // touch boxes tested in onTouchEvent.
        this.rotateIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rotate);
        this.scaleIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_scale);
    }

    /**
     * Returns how far (x2,y2) is from (x1,y1) relative to how far lastPoint is from it. Example:
     * centre (0,0), down point (30,40) at distance 50, finger (60,80) at distance 100, giving 2.0.
     * If lastPoint lies on (x1,y1) the division by zero gives Infinity, or NaN when both distances
     * are zero.
     */
    public static float distanceRatio(float x1, float y1, float x2, float y2, PointF lastPoint) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lastDx = lastPoint.x - x1;
        float lastDy = lastPoint.y - y1;
        return (float) (Math.sqrt(dy * dy + dx * dx) / Math.sqrt(lastDy * lastDy + lastDx * lastDx));
    }

    private final void setCurSelectAction(int value) {
        this.curSelectAction = value;
    }

    /**
     * Fills boundsRect with selectRect mapped through a fresh move (type 2) or uniform scale about
     * selectRect's centre (type 4); any other type leaves the matrix at identity, so boundsRect
     * becomes a copy of selectRect.
     */
    private final void setMatrixTransform(int type) {
        this.transformMatrix.reset();
        SelectRectF originPath = this.selectRect;
        if (type == 2) {
            this.transformMatrix.setTranslate(this.translation.x, this.translation.y);
        } else if (type == 4) {
            this.transformMatrix.setScale(this.scale, this.scale, originPath.centerX(), originPath.centerY());
        }
        // This wraps the transform between a rotation by rotation and one by -rotation about the
        // centre. That leaves a uniform scale about that centre unchanged, while a move offset
        // comes out turned by -rotation degrees.
        if ((type == 2 || type == 4) && this.rotation != 0.0f) {
            this.transformMatrix.preRotate(this.rotation, originPath.centerX(), originPath.centerY());
            this.transformMatrix.postRotate(-this.rotation, originPath.centerX(), originPath.centerY());
        }
        this.transformMatrix.mapRect(this.boundsRect, originPath);
    }

    /**
     * Rebuilds the outline path, handle points and matrices from rect, which may be boundsRect
     * itself. Move, scale and rotate call it on every event, and onObjectSelected calls it on
     * selection.
     */
    private final void setSelectDataRectF(SelectRectF rect) {
        Objects.toString(rect);
        this.rotation = rect.angle;
        this.boundsRect.set(rect);
        this.boundsRect.setAngle(rect.angle);
        this.dragPath.reset();
        this.dragPath.addRect(this.boundsRect, Path.Direction.CW);
        // The rotate handle is a line from the middle of the right edge, 120 px out. Example:
        // bounds (100,100,300,200) gives a line from (300,150) to (420,150). Table objects get no
        // line, so indexes 2 and 3 keep their earlier values.
        if (this.selectHelper != null) {
            ISelectObject selectObject = (ISelectObject) this.selectHelper.selectObject;
            if (!(selectObject instanceof ISelectTableObject)) {
                // Handle line from the right edge to the rotate icon
                SelectRectF bounds = this.boundsRect;
                float lineStartX = bounds.right + 120;
                float topY = bounds.top;
                float lineMiddleY = bounds.height() / 2 + topY;
                this.dragPath.moveTo(bounds.right, lineMiddleY);
                this.dragPath.lineTo(lineStartX, lineMiddleY);
                this.cornerPoints[2] = lineStartX;
                this.cornerPoints[3] = lineMiddleY;
            }
        }

        this.transformedPath.set(this.dragPath);
        // The scale handle sits at the top-right corner; the remaining points trace the
        // rectangle's corners.
        this.cornerPoints[0] = this.boundsRect.right;
        this.cornerPoints[1] = this.boundsRect.top;
        this.cornerPoints[4] = this.boundsRect.right;
        this.cornerPoints[5] = this.boundsRect.bottom;
        this.cornerPoints[6] = this.boundsRect.left;
        this.cornerPoints[7] = this.boundsRect.bottom;
        this.cornerPoints[8] = this.boundsRect.left;
        this.cornerPoints[9] = this.boundsRect.top;
        this.transformedPoints = this.cornerPoints.clone();
        this.rotateMatrix.reset();
        this.transformMatrix.reset();
        // Both matrices turn about centerPoint, not about the centre of the rect passed in, so
        // after a move the pivot is still the centre recorded at selection.
        if (this.boundsRect.angle != 0.0f) {
            this.transformMatrix.setRotate(this.boundsRect.angle, this.centerPoint.x, this.centerPoint.y);
            this.rotateMatrix.setRotate(this.boundsRect.angle, this.centerPoint.x, this.centerPoint.y);
        }
        // transformedPath ends up as dragPath turned by the angle, or an unchanged copy when the
        // angle is 0, since transformMatrix was just reset.
        this.rotateMatrix.mapPoints(this.transformedPoints, this.cornerPoints);
        this.dragPath.transform(this.transformMatrix, this.transformedPath);
    }

    /**
     * Returns the view to idle with no selection. It resets the gesture, limit and rotation state,
     * tells the controller to finish selecting and asks the layer to dismiss its popup.
     */
    public final void clearSelection() {
        this.setCurSelectAction(0);
        this.selectRect.setEmpty();
        this.boundsRect.setEmpty();
        this.dragPath.reset();
        this.transformedPath.reset();
        this.pasteMoveDistance = 0.0f;
        this.startAngle = 0.0f;
        this.rotation = 0.0f;
        this.rotateDelta = 0.0f;
        this.prevAngle = 0.0f;
        this.lastLimitType = -1;
        this.scaleLimit = 1.0f;
        this.touchPoints.clear();
        this.transformMatrix.reset();
        this.rotateMatrix.reset();
        this.postInvalidate();
        if (this.selectHelper != null) {
            this.selectHelper.finishSelect();
        }
        if (this.editListener != null) {
            GalnoliaDoodleLayer layer = (GalnoliaDoodleLayer) this.editListener;
            CoroutineLauncher.launch(new DismissPopupTask(layer, null));
        }
    }

    /**
     * False while a move, scale or rotate gesture is in progress; onDraw hides the outline and
     * handles then.
     */
    public final boolean canEditSelection() {
        return this.curSelectAction != 2
                && this.curSelectAction != 8
                && this.curSelectAction != 4;
    }

    /**
     * Exposes the mutable flow itself, so holders can both collect it and set its value.
     */
    public final MutableStateFlow<Boolean> getIsLoadFinished() {
        return this.isLoadFinished;
    }

    /**
     * A selection counts only while the view is VISIBLE (0) and selectRect is non-empty, so hiding
     * the view also hides any selection from these checks.
     */
    public final boolean hasSelection() {
        if (this.getVisibility() != 0) {
            return false;
        }
        return !this.selectRect.isEmpty();
    }

    /**
     * The code 35 holds only during the controller's delete call, since clearSelection puts it
     * back to 0.
     */
    public final void deleteSelection() {
        this.setCurSelectAction(35);
        if (this.selectHelper != null) {
            this.selectHelper.doDelete();
        }
        this.clearSelection();
    }

    /**
     * The code 34 holds only during the controller's copy call, since clearSelection puts it back
     * to 0.
     */
    public final void copySelection() {
        this.setCurSelectAction(34);
        if (this.selectHelper != null) {
            this.selectHelper.doCopy();
        }
        this.clearSelection();
    }

    /**
     * Engine callback with new copied data. Any paste data the controller held is released before
     * being replaced, then the action code decides what follows.
     */
    @Override
    public void onDataCopied(PasteInfo pasteInfo) {
        SelectEditController selectEngineHelper = this.selectHelper;
        PasteInfo oldPasteInfo = selectEngineHelper != null ? (PasteInfo) selectEngineHelper.pasteInfo : null;
        if (oldPasteInfo != null) {
            PasteInfo.releasePasteData(oldPasteInfo);
        }
        if (selectEngineHelper != null) {
            selectEngineHelper.pasteInfo = pasteInfo;
        }
        // Code 32 pastes the new data straight away, offset 60 px right and down from the
        // selection centre. Example: centre (200,150) pastes at (260,210).
        if (this.curSelectAction == 32) {
            if (selectEngineHelper != null) {
                selectEngineHelper.finishSelect();
            }
            if (selectEngineHelper != null) {
                float offset = 60;
                float lineStartX = this.selectRect.centerX() + offset;
                float lineStartY = this.selectRect.centerY() + offset;
                IEditOperator editOperator = (IEditOperator) selectEngineHelper.editOperator;
                if (editOperator != null) {
                    editOperator.doPaste(pasteInfo, lineStartX, lineStartY);
                }
            }
        } else if (this.curSelectAction == 33) {
            this.setCurSelectAction(35);
            if (selectEngineHelper != null) {
                selectEngineHelper.doDelete();
            }
            this.clearSelection();
        }
        // Every path through this method leaves the view idle.
        this.setCurSelectAction(0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.dragPath.isEmpty();
        super.onDraw(canvas);
        if (!this.dragPath.isEmpty()) {
            // The dashed outline shows for a lasso in progress or an idle selection, but not
            // during a move, scale or rotate.
            if (this.canEditSelection()) {
                this.strokePaint.setColor(this.highlightColor);
                canvas.drawPath(this.transformedPath, this.strokePaint);
            }

            // Action 50 suppresses the handles. Each icon is centred on its transformed handle
            // point, and table objects get no rotate handle.
            if (this.curSelectAction != 50 && this.hasSelection()) {
                ISelectObject curObject = (ISelectObject) this.selectHelper.selectObject;
                if (!(curObject instanceof ISelectTableObject) && this.canEditSelection()) {
                    Bitmap icon = this.rotateIcon;
                    canvas.drawBitmap(icon,
                            this.transformedPoints[2] - icon.getWidth() / 2.0F,
                            this.transformedPoints[3] - icon.getHeight() / 2.0F,
                            this.strokePaint);
                }

                if (this.canEditSelection()) {
                    Bitmap icon = this.scaleIcon;
                    canvas.drawBitmap(icon,
                            this.transformedPoints[0] - icon.getWidth() / 2.0F,
                            this.transformedPoints[1] - icon.getHeight() / 2.0F,
                            this.strokePaint);
                }
            }
            this.strokePaint.setColor(this.highlightColor);
        }
    }

    @Override
    public void onInsertShapeData(int regionType, float[] rectArray) {
    }

    /**
     * An edit that leaves the object with an empty rectangle drops the selection.
     */
    @Override
    public void onObjectEdit(ISelectObject object, SelectRectF selectRectF) {
        if (selectRectF.isRectEmpty()) {
            clearSelection();
        }
    }

    /**
     * Engine callback after a select request; it sets up the selection rectangle, outline, handles
     * and popup for the chosen object.
     */
    @Override
    public void onObjectSelected(ISelectObject curObject) {
        // Callbacks that arrive while any action is in progress are ignored, so a gesture's own
        // state is not overwritten.
        if (this.curSelectAction != 0) {
            return;
        }
        if (this.selectHelper != null) {
            this.selectHelper.selectObject = curObject;
        }
        // A null object clears the controller's object but leaves this view's rectangles and
        // outline as they were.
        if (curObject != null) {
            this.centerPoint.set(
                    curObject.getSelectRect().centerX(),
                    curObject.getSelectRect().centerY()
            );
            this.selectRect.set(curObject.getSelectRect());
            this.selectRect.setAngle(curObject.getSelectRect().angle);
            setSelectDataRectF(curObject.getSelectRect());
            // The popup is requested only when the view is visible and the object's rectangle is
            // non-empty.
            if (hasSelection() && this.editListener != null) {
                SelectRectF popupRect = curObject.getSelectRect();
                GalnoliaDoodleLayer layer = (GalnoliaDoodleLayer) this.editListener;
                LogUtil.d("GalnoliaDoodleLayer", "onSelectPopWindow");
                if (popupRect != null && !popupRect.isEmpty()) {
                    CoroutineLauncher.launch(new ShowSelectPopupCoroutine(layer, popupRect, null));
                }
            }
            postInvalidate();
        }
    }

    /**
     * Engine callback when a scale would pass a size limit; it shows a toast and records where the
     * limit was hit.
     */
    @Override
    public void onSelectLimit(int type) {
        // Throttles the toast: it shows on the first report, after 1800 ms, when no limit is
        // active, or when the type differs from the last one. A repeat of the same type within
        // 1800 ms does nothing.
        if (this.lastLimitTime == 0L || System.currentTimeMillis() - this.lastLimitTime >= 1800L
                || this.lastLimitType == -1 || type != this.lastLimitType) {
            // type indexes the enum's declaration order; a value outside it throws
            // ArrayIndexOutOfBoundsException.
            SelectLimitType limitType = SelectLimitType.values()[type];
            String message;
            switch (limitType) {
                case MAX_AREA_HEIGHT:
                case MAX_AREA_WIDTH:
                case MAX_PEN_SIZE:
                    message = this.getContext().getString(R.string.limit_max);
                    break;
                case MIN_AREA_WIDTH:
                case MIN_AREA_HEIGHT:
                case MIN_PEN_SIZE:
                    message = this.getContext().getString(R.string.limit_min);
                    break;
                default:
                    message = "";
                    break;
            }

            if (this.editListener != null) {
                GalnoliaDoodleLayer layer = (GalnoliaDoodleLayer) this.editListener;
                CoroutineLauncher.launch(new ShowToastCoroutine(layer, message, null));
            }

            // Only a new limit type records the scale reached. Example: MAX_AREA_WIDTH at scale
            // 1.8 sets scaleLimit to 1.8, so later ratios of 1.8 or more are ignored until the
            // ratio drops below it.
            if (type != this.lastLimitType) {
                this.lastLimitType = type;
                this.scaleLimit = this.scale;
            }

            this.lastLimitTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStepChanged(StepInfo stepInfo) {
    }

    @Override
    public void onStepInserted(int stepCount) {
    }

    /**
     * Single-finger touches drive the selection state. Multi-finger events are handed back or
     * consumed so this view takes no part in them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getPointerCount();
        if (event.getPointerCount() > 1) {
            // A second finger landing (ACTION_POINTER_DOWN, 5) drops the selection; clearSelection
            // sets the action straight back to 0.
            if (event.getActionMasked() == 5) {
                this.setCurSelectAction(1);
                this.clearSelection();
            }
            // With three or more fingers, other events are consumed, and a further finger down is
            // rewritten to ACTION_CANCEL (3) before being handed back.
            if (event.getPointerCount() >= 3) {
                if (event.getActionMasked() != 5) {
                    return true;
                }
                event.setAction(3);
            }
            return false;
        }
        event.getX();
        event.getY();
        int action = event.getAction();
        SelectEditController selectEngineHelper = this.selectHelper;
        // ACTION_DOWN: with a selection, pick the gesture by hit-testing in order: rotate handle,
        // scale handle, inside the rectangle, else outside. Without one, start a new lasso stroke.
        if (action == 0) {
            this.hasSelection();
            float x = event.getX();
            float y = event.getY();
            this.downPoint.set(x, y);
            this.lastPoint.set(x, y);
            if (this.hasSelection()) {
                float rotateX = this.transformedPoints[2];
                float rotateY = this.transformedPoints[3];
                Bitmap rotate = this.rotateIcon;
                // The handle boxes are half-open: the icon's full size centred on the transformed
                // handle point, including the low edges and excluding the high ones.
                if (x >= rotateX - rotate.getWidth() / 2.0F && x < rotate.getWidth() / 2.0F + rotateX
                        && y >= rotateY - rotate.getHeight() / 2.0F && y < rotate.getHeight() / 2.0F + rotateY) {
                    this.setCurSelectAction(8);
                    if (selectEngineHelper != null) {
                        selectEngineHelper.startAction();
                    }
                    float dx = x - this.selectRect.centerX();
                    // Angles come from atan2 in degrees, -180 to 180, measured around selectRect's
                    // centre.
                    this.startAngle = (float) Math.toDegrees(Math.atan2(y - this.selectRect.centerY(), dx));
                    this.rotation = this.selectRect.angle;
                    this.prevAngle = this.startAngle;
                } else {
                    float scaleX = this.transformedPoints[0];
                    float scaleY = this.transformedPoints[1];
                    Bitmap scaleBitmap = this.scaleIcon;
                    if (x >= scaleX - scaleBitmap.getWidth() / 2.0F && x < scaleBitmap.getWidth() / 2.0F + scaleX
                            && y >= scaleY - scaleBitmap.getHeight() / 2.0F && y < scaleBitmap.getHeight() / 2.0F + scaleY) {
                        this.setCurSelectAction(4);
                        if (selectEngineHelper != null) {
                            selectEngineHelper.startAction();
                        }
                        // prevAngle is reset here because it holds an angle only in rotate mode.
                        this.prevAngle = 0.0f;
                    } else {
                        // Rotate the touch point back into the unrotated selection rectangle
                        PointF rotatedPoint;
                        if (this.selectRect.angle == 0.0f) {
                            rotatedPoint = null;
                        } else {
                            PointF touchPoint = new PointF(x, y);
                            PointF center = new PointF(this.selectRect.centerX(), this.selectRect.centerY());
                            float angle = -this.selectRect.angle;
                            rotatedPoint = new PointF();
                            float dx = touchPoint.x - center.x;
                            float dy = touchPoint.y - center.y;
                            // radians equals selectRect.angle in radians, and the two lines below
                            // turn the point by -angle about the centre. Example: angle 90, centre
                            // (0,0), touch (0,10) maps to (10,0).
                            double radians = -Math.toRadians(angle);
                            double dxd = dx;
                            double cosPart = Math.cos(radians) * dxd;
                            double dyd = dy;
                            rotatedPoint.x = (float) (Math.sin(radians) * dyd + cosPart + center.x);
                            rotatedPoint.y = (float) (Math.cos(radians) * dyd - Math.sin(radians) * dxd + center.y);
                        }
                        // An unrotated selection is tested directly; a rotated one tests the
                        // back-rotated point against the unrotated rectangle.
                        if (rotatedPoint == null
                                ? this.selectRect.contains(x, y)
                                : this.selectRect.contains(rotatedPoint.x, rotatedPoint.y)) {
                            this.setCurSelectAction(2);
                            if (selectEngineHelper != null) {
                                selectEngineHelper.startAction();
                            }
                        } else {
                            this.setCurSelectAction(1);
                        }
                    }
                }
            } else {
                // New stroke: the paths continue from their reset state, and the list starts with
                // the down point.
                this.setCurSelectAction(0);
                this.dragPath.moveTo(x, y);
                this.transformedPath.moveTo(x, y);
                this.strokeLength = 0.0F;
                this.touchPoints.clear();
                this.touchPoints.add(new TouchPoint(x, y));
            }
            return true;
        }

        // ACTION_MOVE: paste long-press detection runs first, then the current action updates the
        // lasso or the selection.
        if (action == 2) {
            PasteInfo pasteInfo;
            if (selectEngineHelper != null) {
                pasteInfo = (PasteInfo) selectEngineHelper.pasteInfo;
            } else {
                pasteInfo = null;
            }
            if (pasteInfo != null) {
                float distance = this.pasteMoveDistance;
                ZoomPercentController listener;
                // After more than 80 px of travel the menu popup is dismissed, and the distance
                // stops accumulating for the rest of the drag.
                if (distance > 80.0F && (listener = this.editListener) != null) {
                    GalnoliaDoodleLayer layer = (GalnoliaDoodleLayer) listener;
                    CoroutineLauncher.launch(new DismissMenuPopupTask(layer, null));
                } else {
                    // Adds the straight distance from the previous point to the running total.
                    double dxPow = Math.pow(event.getX() - this.lastPoint.x, 2.0);
                    this.pasteMoveDistance = distance
                            + (float) Math.sqrt(Math.pow(event.getY() - this.lastPoint.y, 2.0) + dxPow);
                    long pressDuration = event.getEventTime() - event.getDownTime();
                    // A press held at least the system long-press timeout with under 40 px of
                    // travel shows the paste popup at the finger, unless a move or rotate is
                    // active.
                    if (this.pasteMoveDistance < 40.0F && pressDuration >= ViewConfiguration.getLongPressTimeout()) {
                        if (this.curSelectAction != 2 && this.curSelectAction != 8) {
                            if (this.editListener != null) {
                                float popupX = event.getX();
                                float popupY = event.getY();
                                GalnoliaDoodleLayer layer = (GalnoliaDoodleLayer) this.editListener;
                                LogUtil.d("GalnoliaDoodleLayer", "onPastePopWindow " + popupX + " " + popupY);
                                CoroutineLauncher.launch(new ShowPopupCoroutine(layer, popupX, popupY, null));
                            }
                            // This return skips the lastPoint update, so the next increment is
                            // measured from the older point.
                            return true;
                        }
                    }
                }
            }
            float x = event.getX();
            float y = event.getY();
            // Lasso drawing happens only when idle with no selection.
            if (this.curSelectAction == 0) {
                if (!this.hasSelection()) {
                    SelectType selectType = SelectionConfig.DEFAULT_SELECT_TYPE;
                    if (selectType == SelectType.PATH_SELECT) {
                        // Once strokeLength reaches pathSnapDistance it is no longer recomputed,
                        // so a stroke that goes out and returns still counts as a lasso.
                        if (this.strokeLength < this.pathSnapDistance) {
                            double dxPow = Math.pow(x - this.downPoint.x, 2.0);
                            this.strokeLength = (float) Math.sqrt(Math.pow(y - this.downPoint.y, 2.0) + dxPow);
                        }
                        this.touchPoints.add(new TouchPoint(x, y));
                        this.dragPath.lineTo(x, y);
                        this.transformedPath.lineTo(x, y);
                    } else if (selectType == SelectType.RECT_SELECT) {
                        this.dragPath.reset();
                        this.transformedPath.reset();
                        this.dragPath.addRect(
                                Math.min(this.downPoint.x, x),
                                Math.min(y, this.downPoint.y),
                                Math.max(x, this.downPoint.x),
                                Math.max(this.downPoint.y, y),
                                Path.Direction.CW);
                        this.transformedPath.addRect(
                                Math.min(this.downPoint.x, x),
                                Math.min(y, this.downPoint.y),
                                Math.max(x, this.downPoint.x),
                                Math.max(this.downPoint.y, y),
                                Path.Direction.CW);
                    }
                    this.invalidate();
                }
            } else if (this.hasSelection()) {
                int selectAction = this.curSelectAction;
                if (selectAction == 2) {
                    // The total offset from the down point is applied to the original selectRect,
                    // so moves do not accumulate rounding error.
                    this.translation.set(x - this.downPoint.x, y - this.downPoint.y);
                    this.lastTranslation.set(x - this.lastPoint.x, y - this.lastPoint.y);
                    this.setMatrixTransform(2);
                    this.setSelectDataRectF(this.boundsRect);
                    this.invalidate();
                    if (selectEngineHelper != null) {
                        selectEngineHelper.doMove(this.translation.x, this.translation.y);
                    }
                } else if (selectAction == 4) {
                    // The scale is the finger's distance from the centre over the down point's
                    // distance. Example: down 50 px away, finger 100 px away gives 2.0, sent to
                    // doScale as a total, not a step.
                    float ratio = distanceRatio(this.selectRect.centerX(), this.selectRect.centerY(), x, y, this.downPoint);
                    this.scale = ratio;
                    int limitType = this.lastLimitType;
                    // A max limit blocks ratios at or above scaleLimit, and a min limit blocks
                    // ratios at or below it; moving back across that point unblocks.
                    boolean maxReached = (limitType == SelectLimitType.MAX_AREA_WIDTH.value
                            || limitType == SelectLimitType.MAX_AREA_HEIGHT.value
                            || limitType == SelectLimitType.MAX_PEN_SIZE.value) && ratio >= this.scaleLimit;
                    boolean minReached = (limitType == SelectLimitType.MIN_PEN_SIZE.value
                            || limitType == SelectLimitType.MIN_AREA_WIDTH.value
                            || limitType == SelectLimitType.MIN_AREA_HEIGHT.value) && ratio <= this.scaleLimit;
                    if (!maxReached && !minReached) {
                        distanceRatio(this.selectRect.centerX(), this.selectRect.centerY(), x, y, this.lastPoint);
                        // Leaving the blocked range clears the active limit, so the next report
                        // from the engine records a fresh scaleLimit.
                        this.lastLimitType = -1;
                        this.setMatrixTransform(4);
                        this.setSelectDataRectF(this.boundsRect);
                        this.invalidate();
                        if (selectEngineHelper != null) {
                            selectEngineHelper.doScale(this.selectRect.centerX(), this.selectRect.centerY(), this.scale);
                        }
                    }
                } else if (selectAction == 8) {
                    // Skipped when the angle is unchanged. rotation grows by the change since the
                    // last event, while rotateDelta, measured from startAngle, goes to doRotate.
                    float dx = x - this.selectRect.centerX();
                    float angle = (float) Math.toDegrees(Math.atan2(y - this.selectRect.centerY(), dx));
                    float delta = angle - this.startAngle;
                    if (delta != this.rotateDelta) {
                        this.rotateDelta = delta;
                        this.rotation = angle - this.prevAngle + this.rotation;
                        this.prevAngle = angle;
                        this.selectRect.setAngle(this.rotation);
                        this.boundsRect.set(this.selectRect);
                        this.boundsRect.setAngle(this.rotation);
                        this.setSelectDataRectF(this.boundsRect);
                        this.invalidate();
                        if (selectEngineHelper != null) {
                            selectEngineHelper.doRotate(this.selectRect.centerX(), this.selectRect.centerY(), this.rotateDelta);
                        }
                    }
                }
            }
            this.lastPoint.set(x, y);
            return true;
        }

        // Events other than up (1) and cancel (3) are consumed with no change.
        if (action != 1 && action != 3) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();
        // Ends an idle stroke: clears the drawn path and sends the select request for the current
        // mode.
        if (this.curSelectAction == 0) {
            if (!this.hasSelection()) {
                this.dragPath.reset();
                this.transformedPath.reset();
                this.pasteMoveDistance = 0.0F;
                this.invalidate();
                if (SelectionConfig.DEFAULT_SELECT_TYPE == SelectType.PATH_SELECT) {
                    this.touchPoints.add(new TouchPoint(x, y));
                    // Reaching this branch needs strokeLength under pathSnapDistance, which
                    // happens only if no move ever got 20 px from the down point.
                    if (this.strokeLength < this.pathSnapDistance) {
                        // Too short for a lasso: treat it as a tap on the down point
                        this.touchPoints.clear();
                        this.touchPoints.add(new TouchPoint(this.downPoint.x, this.downPoint.y));
                        if (selectEngineHelper != null) {
                            IEditOperator editOperator = (IEditOperator) selectEngineHelper.editOperator;
                            if (editOperator != null) {
                                editOperator.doPointSelect(this.downPoint.x, this.downPoint.y);
                            }
                        }
                    } else if (selectEngineHelper != null) {
                        IEditOperator editOperator = (IEditOperator) selectEngineHelper.editOperator;
                        if (editOperator != null) {
                            editOperator.doPathSelect(this.touchPoints);
                        }
                    }
                } else if (SelectionConfig.DEFAULT_SELECT_TYPE == SelectType.RECT_SELECT) {
                    // The same min/max normalisation as during the drag, so the engine always gets
                    // left <= right and top <= bottom.
                    RectF rect = new RectF(
                            Math.min(this.downPoint.x, x),
                            Math.min(y, this.downPoint.y),
                            Math.max(x, this.downPoint.x),
                            Math.max(this.downPoint.y, y)
                    );
                    if (selectEngineHelper != null) {
                        IEditOperator editOperator = (IEditOperator) selectEngineHelper.editOperator;
                        if (editOperator != null) {
                            editOperator.doRectSelect(rect);
                        }
                    }
                }
            }
        } else if (this.hasSelection()) {
            // Ends a gesture on an existing selection; gestures other than a tap outside (1),
            // move, scale and rotate leave the state as it is.
            switch (this.curSelectAction) {
                case 1:
                    this.clearSelection();
                    break;
                case 2:
                    this.translation.set(0.0F, 0.0F);
                    this.lastTranslation.set(0.0F, 0.0F);
                    this.dragPath.reset();
                    // A cancel undoes the gesture in the controller and drops the selection; a
                    // normal up commits it and keeps the selection with the view idle.
                    if (event.getAction() == 3) {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.cancelAction();
                        }
                        this.clearSelection();
                    } else {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.stopAction();
                        }
                        this.setCurSelectAction(0);
                    }
                    this.invalidate();
                    break;
                case 4:
                    // Scale state goes back to idle values so the next gesture starts without a
                    // limit.
                    this.scale = 0.0F;
                    this.scaleLimit = 1.0F;
                    this.dragPath.reset();
                    if (event.getAction() == 3) {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.cancelAction();
                        }
                        this.clearSelection();
                    } else {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.stopAction();
                        }
                        this.setCurSelectAction(0);
                    }
                    this.invalidate();
                    break;
                case 8:
                    if (event.getAction() == 3) {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.cancelAction();
                        }
                        this.clearSelection();
                    } else {
                        if (selectEngineHelper != null) {
                            selectEngineHelper.stopAction();
                        }
                        this.setCurSelectAction(0);
                    }
                    // Emptying dragPath hides the outline and handles in onDraw until
                    // setSelectDataRectF rebuilds them.
                    this.dragPath.reset();
                    this.invalidate();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public final void setISelectEditListener(ZoomPercentController listener) {
        this.editListener = listener;
    }

    /**
     * Gives the controller the engine and its edit operator, and registers this view as the
     * operator's edit listener. A null engine clears noteEngine but leaves the old operator in
     * place.
     */
    public final void setNoteEngine(INoteEngine engine) {
        SelectEditController selectEngineHelper = this.selectHelper;
        if (selectEngineHelper != null) {
            selectEngineHelper.noteEngine = engine;
            if (engine != null) {
                selectEngineHelper.editOperator = engine.getEditOperator();
                engine.getEditOperator().setEditListener((IEditListener) selectEngineHelper.view);
            }
        }
    }

    /**
     * Enabling only makes the view VISIBLE (0). Disabling sets GONE (8), clears any selection, and
     * empties the points and rectangles.
     */
    public final void setSelectEnable(boolean enable) {
        if (enable) {
            this.setVisibility(0);
        } else {
            this.setVisibility(8);
            SelectRectF currentRect = this.selectRect;
            if (!currentRect.isEmpty()) {
                this.clearSelection();
            }

            this.touchPoints.clear();
            this.selectRect.setEmpty();
            this.boundsRect.setEmpty();
        }
    }
}
