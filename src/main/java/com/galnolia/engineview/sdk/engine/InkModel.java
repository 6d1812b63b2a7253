/*
 * Builds the ink canvas model and drives pinch-zoom and fling from gesture callbacks. The
 * constructor creates the canvas state, a selection-edit logic given an inner callback, and a
 * render handler thread shared through RenderThreadHolder's static fields, then wraps the canvas
 * state in the zoom holder. All zoom state lives in that holder: onScale accumulates, snaps and
 * clamps the scale, shifts offsets about the gesture focus and fills a ScaleInfo relative to
 * startScaleInfo, while onFling acts only while scaling is set. The remaining gesture callbacks
 * return false or do nothing.
 */
package com.galnolia.engineview.sdk.engine;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

import app.ai.helper.AiUtils;
import app.engine.edit.RenderThreadHolder;
import app.engine.edit.SelectEditListener;
import app.engine.edit.ZoomStateHolder;

import select.SelectEditCallback;
import select.SelectEditLogic;

import app.snackbar.SnackbarMessageHandler;

import java.util.ArrayList;

import render.SelectionRenderer;

import util.ListUtils;

public class InkModel implements InkFunc, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Zoom state read and written by onScale and onFling, created last in the constructor around
     * canvasState.
     */
    public final ZoomStateHolder scaleController;
    /**
     * Built with argument 0 and handed to scaleController, so both of them share one instance.
     */
    public final ListUtils canvasState;//画布状态管理

    public static class RendToRunnable implements Runnable {
        @Override
        public void run() {
            // 始终抛出 NullPointerException
            throw null;
        }
    }

    public InkModel() {
        canvasState = new ListUtils(0);

        // 初始化画笔属性
        new CurveProp(1, -16777216, 4.0F, 100);

        // 初始化橡皮擦属性
        PointF deleteArea = new PointF(20.0F, 15.0F);
        PointF halfDeleteArea = new PointF(20.0F, 15.0F);
        halfDeleteArea.x = deleteArea.x;
        halfDeleteArea.y = deleteArea.y;

        // 初始化预测笔迹属性
        new EstimateParams(200, 5, 36, true);

        // 初始化形状属性
        new ShapeRecognizeParams(800, 50.0F, 50.0F, ShapeRecognizeParams.INTERACTIVE_MODE);

        // 初始化表格属性
        new TableParams();

        com.galnolia.penengine.sdk.operate.edit.LayerMode layerMode = com.galnolia.penengine.sdk.operate.edit.LayerMode.layerModel1;

        // 选择编辑逻辑
        SelectEditLogic inkCanvasView = new SelectEditLogic();
        new RectF();
        new SelectionRenderer(null);
        // The selection logic reports to an inner callback whose onSelect is empty.
        inkCanvasView.callback = new InkCanvasCallback();

        AiUtils aiUtils = new AiUtils();
        ListUtils propRangeList = new ListUtils();

        // 共享的上屏渲染线程，只创建一次
        if (RenderThreadHolder.thread == null) {
            RenderThreadHolder.thread = new HandlerThread("Upper_Screen_Thread");
            // Started before the handler is made, since HandlerThread.getLooper returns null for a
            // thread that has not started.
            RenderThreadHolder.thread.start();
        }
        if (RenderThreadHolder.handler == null) {
            // The handler runs on the render thread's looper and passes its messages to a
            // SnackbarMessageHandler.
            RenderThreadHolder.handler = new Handler(RenderThreadHolder.thread.getLooper(), new SnackbarMessageHandler());
        }

        new SelectEditListener(inkCanvasView, aiUtils, propRangeList);

        // 初始手势监听器
        new GestureDetector(null, this);
        new ScaleGestureDetector(null, this);
        scaleController = new ZoomStateHolder(canvasState);

        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new RectF();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling while scaling is unset is not consumed and returns false.
        if (scaleController.scaling) {
            // Velocities are in pixels per second, so 800 and -600 are both under 1000; the scale
            // is then restored and the fling consumed.
            if (Math.abs(velocityX) < 1000.0F && Math.abs(velocityY) < 1000.0F) {
                scaleController.restoreScale();
                return true;
            }

            velocityX = velocityX / 3.0f;
            velocityY = velocityY / 3.0f;
            ValueAnimator flingAnimator = scaleController.flingAnimator;
            // A fling animator that is still running is cancelled before the new one replaces it.
            if (flingAnimator != null && flingAnimator.isRunning()) {
                scaleController.flingAnimator.cancel();
            }
            scaleController.flingAnimator = ValueAnimator.ofFloat(100.0F, 0.0F);
            scaleController.flingAnimator.setInterpolator(new DecelerateInterpolator(1.5F));
            float v = Math.max(Math.abs(velocityX), Math.abs(velocityY));
            new DisplayMetrics();
            // 惯性滑动在此处始终抛出 NullPointerException
            throw null;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleController.scaling = true;
        // Removes any pending restoreRunnable from the holder's handler while the pinch goes on.
        scaleController.handler.removeCallbacks(scaleController.restoreRunnable);
        scaleController.rawScale = detector.getScaleFactor() * scaleController.rawScale;
        scaleController.scale = detector.getScaleFactor() * scaleController.lastScale;
        // 接近原始比例时吸附为 1
        if (Math.abs(scaleController.rawScale - 1.0F) < 0.05F) {
            scaleController.scale = 1.0F;
        } else {
            scaleController.scale = scaleController.rawScale;
        }
        // 限制缩放范围
        if (scaleController.scale > 6.0F) {
            scaleController.scale = 6.0F;
            scaleController.rawScale = 6.0F;
        }
        if (scaleController.scale < 0.35F) {
            scaleController.scale = 0.35F;
            scaleController.rawScale = 0.35F;
        }
        // 以手势焦点为中心更新偏移
        scaleController.offsetX = detector.getFocusX() - (detector.getFocusX() - scaleController.offsetX) * scaleController.scale / scaleController.lastScale - 0.0F;
        scaleController.offsetY = detector.getFocusY() - (detector.getFocusY() - scaleController.offsetY) * scaleController.scale / scaleController.lastScale - 0.0F;
        com.galnolia.penengine.sdk.operate.canvas.ScaleInfo startInfo = scaleController.startScaleInfo;
        com.galnolia.penengine.sdk.operate.canvas.ScaleInfo scaleInfo = scaleController.scaleInfo;
        // Filled relative to startScaleInfo: the scale as a ratio, the offsets as differences, and
        // the center set to the start offsets.
        scaleInfo.scale = scaleController.scale / startInfo.scale;
        scaleInfo.offsetX = scaleController.offsetX - startInfo.offsetX;
        scaleInfo.offsetY = scaleController.offsetY - startInfo.offsetY;
        scaleInfo.scaleCenterX = startInfo.offsetX;
        scaleInfo.scaleCenterY = startInfo.offsetY;
        // Set only after the offsets have used the old lastScale, so the next onScale call scales
        // relative to this one.
        scaleController.lastScale = scaleController.scale;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returns true, so the detector goes on to deliver onScale events for this gesture.
        return true;
    }

    private class InkCanvasCallback implements SelectEditCallback {

        InkCanvasCallback() {
        }

        @Override
        public void onSelect() {
        }
    }
}
