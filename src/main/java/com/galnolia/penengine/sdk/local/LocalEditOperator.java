/*
 * Implements IEditOperator by forwarding insert, selection, paste, history and mode calls to
 * EditOperatorNativeImpl with the owning engine's native handle. Each method returns early when
 * engine.isAvailable() is true. canUndo and canRedo then report false. The Java side only adapts
 * arguments: enums become their int value, a point list becomes an array with a count, and a
 * percentage becomes a fraction. Undo, redo, step clearing and the history on/off switch all act
 * on the history kept in native code, and the async switch is also handed to native code.
 */
package com.galnolia.penengine.sdk.local;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galnolia.penengine.impl.natives.operate.edit.EditOperatorNativeImpl;
import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.operate.edit.EditBitmapType;
import com.galnolia.penengine.sdk.operate.edit.IEditListener;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.edit.LayerMode;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;
import com.galnolia.penengine.sdk.operate.edit.SelectLimit;
import com.galnolia.penengine.sdk.operate.edit.StepInfo;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

import java.util.List;

public class LocalEditOperator implements IEditOperator {

    public final LocalEngine engine;

    public LocalEditOperator(LocalEngine engine) {
        this.engine = engine;
    }

    @Override
    public void addBitmap(String url, RectF position, float rotate) {
        if (engine.isAvailable()) return;
        // The image is added through the native spanned-bitmap call.
        EditOperatorNativeImpl.addSpannedBitmap(engine.nativePtr, url, position, rotate);
    }

    @Override
    public void addEditBitmap(String url, RectF position, float rotate, EditBitmapType bitmapType) {
        // Logging happens before the guard, so the call is logged even when it is then skipped.
        LogUtil.d("EditOperator", "addEditBitmap: " + url + ", " + position);
        if (engine.isAvailable()) return;
        // bitmapType must be non-null, because its int value is read for the native call.
        EditOperatorNativeImpl.addEditBitmap(engine.nativePtr, url, position, rotate, bitmapType.value);
    }

    @Override
    public void addSimpleText(SimpleTextData textData) {
        if (engine.isAvailable()) return;
        // Text is added through the native spanned-text call.
        EditOperatorNativeImpl.addSpannedText(engine.nativePtr, textData);
    }

    @Override
    public boolean canRedo() {
        if (engine.isAvailable()) return false;
        return EditOperatorNativeImpl.canRedo(engine.nativePtr);
    }

    @Override
    public boolean canUndo() {
        if (engine.isAvailable()) return false;
        return EditOperatorNativeImpl.canUndo(engine.nativePtr);
    }

    @Override
    public void clear() {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.clear(engine.nativePtr);
    }

    @Override
    public void clearStep() {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.clearStep(engine.nativePtr);
    }

    @Override
    public void doPaste(PasteInfo info, float scale, float angle) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.doPaste(engine.nativePtr, info, scale, angle);
    }

    @Override
    public void doPathSelect(List<TouchPoint> points) {
        if (engine.isAvailable()) return;
        // Native code takes an array plus an explicit count, so the list is copied into a
        // TouchPoint array of matching size.
        TouchPoint[] touchPoints = new TouchPoint[points.size()];
        points.toArray(touchPoints);
        EditOperatorNativeImpl.doPathSelect(engine.nativePtr, touchPoints, points.size());
    }

    @Override
    public void doPointSelect(float x, float y) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.doPointSelect(engine.nativePtr, x, y);
    }

    @Override
    public void doRectSelect(RectF rect) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.doRectSelect(engine.nativePtr, rect);
    }

    @Override
    public void enableAsync(boolean asyncEnable) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.enableAsync(engine.nativePtr, asyncEnable);
    }

    @Override
    public void enableHistoryStep(boolean enable) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.enableHistoryStep(engine.nativePtr, enable);
    }

    @Override
    public void enableSelectAlphaMode(boolean enable, int percent) {
        if (engine.isAvailable()) return;
        // The percentage is turned into a 0 to 1 fraction for native code. Example: 50 becomes
        // 0.5.
        EditOperatorNativeImpl.enableSelectAlphaMode(engine.nativePtr, enable, percent / 100.0f);
    }

    @Override
    public void enableShapeEdit(boolean enable) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.enableShapeEdit(engine.nativePtr, enable);
    }

    @Override
    public void insertShape(int penType, PointF position, RectF p2, int pointCount) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.insertShape(engine.nativePtr, penType, position, p2, pointCount);
    }

    @Override
    public void insertStep(StepInfo[] infoArray, int nextStepIndex) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.insertStep(engine.nativePtr, infoArray, nextStepIndex);
    }

    @Override
    public void redo() {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.redo(engine.nativePtr);
    }

    @Override
    public void reset() {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.reset(engine.nativePtr);
    }

    @Override
    public void setEditListener(IEditListener listener) {
        if (engine.isAvailable()) return;
        // The listener is registered through the native edit-callback setter.
        EditOperatorNativeImpl.setEditCallback(engine.nativePtr, listener);
    }

    @Override
    public void setLayerMode(LayerMode layerMode) {
        if (engine.isAvailable()) return;
        // The enum is sent to native code as its int value, so layerMode must be non-null.
        EditOperatorNativeImpl.setLayerMode(engine.nativePtr, layerMode.value);
    }

    @Override
    public void setSelectLimit(SelectLimit selectLimit) {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.setSelectLimit(engine.nativePtr, selectLimit);
    }

    @Override
    public void undo() {
        if (engine.isAvailable()) return;
        EditOperatorNativeImpl.undo(engine.nativePtr);
    }
}
