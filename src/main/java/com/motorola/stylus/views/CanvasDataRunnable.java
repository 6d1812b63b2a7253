package com.motorola.stylus.views;

import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator;
import com.galnolia.penengine.sdk.operate.canvas.ScreenType;

import app.doodle3.DoodleLayerProvider;

/**
 * A changed part of the pen engine's canvas, drawn onto the surface: DrawSurfaceView posts it on
 * the render thread when the engine reports the change. Nothing is drawn before the surface and
 * the engine are ready.
 */
public final class CanvasDataRunnable implements Runnable {
    public final DrawSurfaceView view;
    public final RectF rect;
    public final int offsetY;

    public CanvasDataRunnable(DrawSurfaceView view, RectF rect, int offsetY) {
        this.view = view;
        this.rect = rect;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        // Read when the runnable runs, not when it was posted, so the surface drawn to is the one
        // current then.
        DoodleLayerProvider provider = view.doodleProvider;
        SurfaceHolder holder = view.surfaceHolder;
        // On a destroyed surface or a missing provider this run draws nothing and is not retried.
        if (provider == null || holder == null || holder.getSurface() == null) {
            return;
        }
        ICanvasOperator canvasOperator = provider.getDoodleLayer().canvasOperator;
        if (canvasOperator != null) {
            // A null rect is sent as an empty RectF rather than null.
            canvasOperator.rendToScreen(holder.getSurface(), rect != null ? rect : new RectF(), ScreenType.SURFACE1.value);
        }
    }
}
