/*
 * Starts one background HandlerThread when the class is first loaded and shares its Handler, so
 * work posted through it runs one task at a time on that thread.
 */
package com.motorola.stylus.util;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Keep;

public final class WorkerThread {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("worker-thread");
        // The thread must be started before getLooper, which waits for a started thread's looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Keep
    public final Handler getHandler() {
        return handler;
    }
}
