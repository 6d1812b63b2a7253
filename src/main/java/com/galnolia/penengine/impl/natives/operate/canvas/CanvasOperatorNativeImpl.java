/*
 * Static JNI bridge to a native canvas operator, passed by long handle. It installs the canvas
 * callback and sets the screen type, window, viewport and visibility. It renders to the screen or
 * to a Bitmap, reads and changes scale, and draws preview bitmaps for pen properties. It also sets
 * the background as a bitmap, a colour or a grid. The Java side keeps no state, and every call
 * goes straight to native code.
 */
package com.galnolia.penengine.impl.natives.operate.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.galnolia.penengine.sdk.data.BrushParams;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperateListener;
import com.galnolia.penengine.sdk.operate.canvas.ScaleInfo;
import com.galnolia.penengine.sdk.operate.touch.PenProp;

public class CanvasOperatorNativeImpl {
    public static native void setCanvasCallback(long handleCanvasOperator, ICanvasOperateListener iCanvasOperatorCallback);
    public static native void setScreenType(long handleCanvasOperator, int type, int orien);
    /**
     * window is typed Object, so any reference compiles here; only native code decides what it
     * accepts.
     */
    public static native void setWindow(long handleCanvasOperator, Object window);
    public static native void setViewPort(long handleCanvasOperator, RectF viewport);
    public static native void setVisible(long handleCanvasOperator, boolean visible);
    public static native void setVisibleOffset(long handleCanvasOperator, float x, float y);
    public static native void setVisibleSize(long handleCanvasOperator, float w, float h);
    public static native void rendToScreen(long handleCanvasOperator, Object wind, RectF rect, int flag);
    /**
     * Renders into a caller-supplied Bitmap using two rectangles, a background colour, and
     * isBitmapBg to choose a bitmap background.
     */
    public static native void rendToBitmap(long handleCanvasOperator, Bitmap bitmap, RectF rect, RectF rect1, int backgroundColor, boolean isBitmapBg);
    public static native float getDrawRatio(long hande);
    /**
     * getScaleInfo returns a ScaleInfo, the type doScale accepts, so a value read here can be
     * passed back.
     */
    public static native ScaleInfo getScaleInfo(long handle);
    public static native void doScale(long handleCanvasOperator, ScaleInfo scaleInfo);
    public static native void resetScale(long handleCanvasOperator);
    public static native void updateScale(long hande);
    public static native void initPreviewBitmap(long handleCanvasOperator, PenProp prop, Bitmap bitmap);
    public static native void initBrushParamPreviewBitmap(long handleCanvasOperator, PenProp prop, BrushParams brushParams, Bitmap bitmap);
    public static native void useTsbPatch(long handle, boolean bptch);
    public static native void setBgBitmap(long handle, Bitmap bitmap, boolean center);
    public static native void setBgColor(long handle, int color);
    public static native void setBgNetGrid(long handle, int netType, float subbodyLen, int subbodyColor);
    public static native void forceRedraw(long handle);


}
