/*
 * Implements ICanvasOperator by forwarding each call to CanvasOperatorNativeImpl with the owning
 * engine's native handle. Every method first calls engine.isAvailable() and returns early, or
 * returns a fixed default, when that check is true. The visible size is also kept on the Java side
 * so that doScale(RectF, RectF) can turn two viewport rects into a relative scale and offset.
 * Rendering, background, viewport and preview calls carry no state of their own here.
 */
package com.galnolia.penengine.sdk.local;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Surface;

import com.galnolia.penengine.impl.natives.operate.canvas.CanvasOperatorNativeImpl;
import com.galnolia.penengine.sdk.data.BrushParams;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperateListener;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator;
import com.galnolia.penengine.sdk.operate.canvas.MixedMode;
import com.galnolia.penengine.sdk.operate.canvas.ScaleInfo;
import com.galnolia.penengine.sdk.operate.canvas.ScreenType;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;
import com.galnolia.penengine.sdk.operate.touch.PenProp;

public class LocalCanvasOperator implements ICanvasOperator {

    /**
     * The shared engine supplies both the native handle and the availability check for every call.
     */
    public final LocalEngine engine;
    /**
     * Updated only by setVisibleSize, and only when that call gets past its guard. Until then it
     * stays (0, 0).
     */
    public PointF visibleSize = new PointF();

    public LocalCanvasOperator(LocalEngine engine) {
        this.engine = engine;
    }

    /**
     * Every message goes to LogUtil.d. It is also appended to the log file when LogUtil.isEnable()
     * is true.
     */
    public final void log(String msg){
        LogUtil.d("ICanvasOperator",msg);
        if (LogUtil.isEnable()) {
            LogUtil.writeToFile("ICanvasOperator",msg);
        }
    }

    @Override
    public void forceRedraw() {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.forceRedraw(engine.nativePtr);
    }

    @Override
    public ScaleInfo getCanvasScaleInfo() {
        if (engine.isAvailable()) return null;
        return CanvasOperatorNativeImpl.getScaleInfo(engine.nativePtr);
    }

    @Override
    public float getDrawRatio() {
        // Falls back to a ratio of 1.0 when the guard trips, so callers still get a neutral
        // multiplier.
        if (engine.isAvailable()) return 1.0f;
        return CanvasOperatorNativeImpl.getDrawRatio(engine.nativePtr);
    }

    @Override
    public PointF getVisibleSize() {
        // Returns the cached PointF instance itself, so a caller that changes it also changes the
        // value doScale reads.
        return visibleSize;
    }

    @Override
    public boolean isEmpty() {
        // An engine that fails the guard is reported as empty.
        if (engine.isAvailable()) return true;
        RectF rect = engine.data.getContentRange();
        // A null content range counts as empty. So does a range with both width and height zero. A
        // range with zero width but non-zero height is not empty.
        return rect == null || (rect.width() == 0 && rect.height() == 0);
    }

    @Override
    public void rendToScreen(Surface surface, RectF viewportRect, int rotate) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.rendToScreen(engine.nativePtr, surface, viewportRect, rotate);
    }

    @Override
    public void resetScale() {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.resetScale(engine.nativePtr);
    }

    @Override
    public void setBgBitmap(Bitmap bgBitmap, boolean isVertical) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setBgBitmap(engine.nativePtr, bgBitmap, isVertical);
    }

    @Override
    public void setBgColor(int backgroundColor) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setBgColor(engine.nativePtr, backgroundColor);
    }

    @Override
    public void setBgNetGrid(int netStyle, float gridSize, int gridColor) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setBgNetGrid(engine.nativePtr, netStyle, gridSize, gridColor);
    }

    @Override
    public void setCanvasOperateListener(ICanvasOperateListener callBack) {
        if (engine.isAvailable()) return;
        LogUtil.d("ICanvasOperator","setCanvasCallback noteEngine："+engine.nativePtr);
        CanvasOperatorNativeImpl.setCanvasCallback(engine.nativePtr, callBack);
    }

    @Override
    public void setScreenType(ScreenType screenType, int rectColor) {
        if (engine.isAvailable()) return;
        // The enum is sent to native code as its int value.
        CanvasOperatorNativeImpl.setScreenType(engine.nativePtr, screenType.value, rectColor);
    }

    @Override
    public void setViewPort(RectF viewPort) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setViewPort(engine.nativePtr, viewPort);
    }

    @Override
    public void setVisible(boolean visible) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setVisible(engine.nativePtr, visible);
    }

    @Override
    public void setVisibleOffset(float dx, float dy) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setVisibleOffset(engine.nativePtr, dx, dy);
    }

    @Override
    public void setVisibleSize(float width, float height) {
        if (engine.isAvailable()) return;
        // The Java copy is stored before the native call so that getVisibleSize and doScale see
        // the same size that native code was given.
        visibleSize.set(width, height);
        CanvasOperatorNativeImpl.setVisibleSize(engine.nativePtr, width, height);
    }

    @Override
    public void setWindow(Surface surface) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.setWindow(engine.nativePtr, surface);
    }

    @Override
    public void updateScale() {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.updateScale(engine.nativePtr);
    }

    @Override
    public void doScale(RectF oldRect, RectF curRect) {
        if (engine.isAvailable()) return;
        // The rects are copied, so the caller's objects are never changed here.
        oldRect = new RectF(oldRect);
        curRect = new RectF(curRect);
        log("doScaleRectF oldRect:"+oldRect+" old.width:"+oldRect.width());
        log("doScaleRectF  curRect:"+curRect+" cur.width:"+curRect.width());
        // Each scale is pixels per viewport unit: the cached visible width divided by the rect
        // width. Both rects need a non-zero width, and visibleSize must already be set; otherwise
        // both scales are 0.
        float scaleOld = visibleSize.x / oldRect.width();
        float scaleNew = visibleSize.x / curRect.width();
        log("scaleOld "+scaleOld+" scaleNew:"+scaleNew);
        // The offset is the shift of the top-left corner, measured in new-scale pixels. Example:
        // visible width 1000, old width 500 (scale 2), new width 250 (scale 4), left moved by 100:
        // dx = 400, offsetX = -400, scale = 4 / 2 = 2.
        float dx = (curRect.left - oldRect.left) * scaleNew;
        float dy = (curRect.top - oldRect.top) * scaleNew;
        ScaleInfo scaleInfo = new ScaleInfo();
        scaleInfo.setOffsetX(-dx);
        scaleInfo.setOffsetY(-dy);
        // Scaling is about the origin, because the translation is already carried by the offset.
        scaleInfo.setScaleCenterX(0);
        scaleInfo.setScaleCenterY(0);
        scaleInfo.setScale(scaleNew / scaleOld);
        log("doScale:"+scaleInfo);
        if(!engine.isAvailable())
            CanvasOperatorNativeImpl.doScale(engine.nativePtr,scaleInfo);
    }

    @Override
    public void doScale(ScaleInfo scaleInfo) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.doScale(engine.nativePtr, scaleInfo);
    }

    @Override
    public void initPreviewBitmap(PenProp pen, BrushParams brushData, Bitmap bitmap) {
        // A null bitmap is ignored. A null brushData picks the plain pen preview, otherwise the
        // brush-parameter preview is used.
        if (engine.isAvailable() || bitmap == null) return;
        if (brushData == null) {
            CanvasOperatorNativeImpl.initPreviewBitmap(engine.nativePtr, pen, bitmap);
        } else {
            CanvasOperatorNativeImpl.initBrushParamPreviewBitmap(engine.nativePtr, pen, brushData, bitmap);
        }
    }

    @Override
    public void initPreviewBitmap(PenProp penProperty, Bitmap bitmap) {
        if (engine.isAvailable() || bitmap == null) return;
        CanvasOperatorNativeImpl.initPreviewBitmap(engine.nativePtr, penProperty, bitmap);
    }

    @Override
    public void rendToBitmap(Bitmap bitmap, RectF srcRect, RectF destRect, MixedMode mixedMode, boolean clear) {
        if (engine.isAvailable() || bitmap == null) return;
        CanvasOperatorNativeImpl.rendToBitmap(engine.nativePtr, bitmap, srcRect, destRect, mixedMode.getValue(), clear);
    }

    @Override
    public void rendToBitmap(Bitmap bitmap, RectF srcRect, MixedMode mixedMode, boolean clear) {
        if (engine.isAvailable() || bitmap == null) return;
        // Passes null as the destination rect. MixedMode must be non-null, because getValue() is
        // called on it.
        CanvasOperatorNativeImpl.rendToBitmap(engine.nativePtr, bitmap, srcRect, null, mixedMode.getValue(), clear);
    }

    @Override
    public void useTsbPatch(boolean useTsbPatch) {
        if (engine.isAvailable()) return;
        CanvasOperatorNativeImpl.useTsbPatch(engine.nativePtr, useTsbPatch);
    }
}
