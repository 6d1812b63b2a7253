/*
 * Holds the native engine handle and a ready flag, and builds the canvas, edit, touch, data-access
 * and ruler operators that share this engine. Each operator reads nativePtr and isAvailable() from
 * here before making native calls. ScreenMetrics is computed once, from the given Context.
 */
package com.galnolia.penengine.sdk.local;

import android.content.Context;

public class LocalEngine {

    public long nativePtr;
    /**
     * Starts false. While it is false, isAvailable() returns true, so the operators skip their
     * native calls.
     */
    public boolean ready = false;
    public final LocalCanvasOperator canvas;
    public final LocalEditOperator edit;
    public final ScreenMetrics metrics;
    public final RulerOperatorImpl note;
    public final LocalTouchOperator pen;
    public final LocalDataAccess data;
    public float scale = 0;

    public LocalEngine(Context context, long ptr) {
        // The handle is stored before the operators are built. Every operator receives this
        // instance and reads the handle from it on each call.
        nativePtr = ptr;
        metrics = new ScreenMetrics(context);
        canvas = new LocalCanvasOperator(this);
        edit = new LocalEditOperator(this);
        pen = new LocalTouchOperator(this);
        data = new LocalDataAccess(this);
        note=new RulerOperatorImpl(this);
    }

    //引擎不可用（无句柄或未就绪）时返回 true
    public boolean isAvailable(){
        return nativePtr == 0 || !ready;
    }

}
