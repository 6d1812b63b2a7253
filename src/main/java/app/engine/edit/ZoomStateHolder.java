/*
 * Keeps zoom state: current scale, scale base, offsets, a zoom factor, a pending flag and a reset
 * task run through a UiHandler. restoreScale acts only while pending is set. It cancels the queued
 * reset task and clears the flag. It then resets identityInfo to scale 1 with zero offsets and
 * centre, and saves the current scale and offsets into savedInfo.
 */
package app.engine.edit;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import collections.ListUtils;

import com.motorola.stylus.note.checklist.DispatchRunnable;
import com.galnolia.engineview.sdk.engine.ScaleInfo;

import ui.UiHandler;

public final class ZoomStateHolder {
    public final DispatchRunnable resetTask;
    public final ScaleInfo savedInfo;
    public boolean pending;
    public float scale;
    public float scaleBase;
    public final ScaleInfo identityInfo;
    public float offsetX;
    public float offsetY;
    public float zoom;
    public ValueAnimator scaleAnimator;
    public final UiHandler handler;

    public ZoomStateHolder(ListUtils listUtils) {
        new ScaleInfo();
        new RectF();
        this.handler = new UiHandler((Object) null);

        this.scale = 1.0F;
        this.scaleBase = 1.0F;
        ScaleInfo scaleInfo = new ScaleInfo();
        this.identityInfo = scaleInfo;
        ScaleInfo savedInfo = new ScaleInfo();
        this.savedInfo = savedInfo;

        final ZoomStateHolder zoomStateHolder = this;
        // The task gets kind 6 and this holder; restoreScale removes it from the handler by this
        // same reference.
        DispatchRunnable resetTask = new DispatchRunnable(6, zoomStateHolder);
        this.resetTask = resetTask;
        this.zoom = 1.0F;
    }

    public void restoreScale() {
        if (!this.pending) {
            return;
        }
        this.handler.removeCallbacks(this.resetTask);
        this.pending = false;

        // The live scale and offsets are read but not reset here; only the two ScaleInfo objects
        // change.
        float oldScale = this.scale;
        float oldOffsetX = this.offsetX;
        float oldOffsetY = this.offsetY;

        ScaleInfo scaleInfo = this.identityInfo;
        scaleInfo.scale = 1.0F;
        scaleInfo.offsetX = 0.0F;
        scaleInfo.offsetY = 0.0F;
        scaleInfo.scaleCenterX = 0.0F;
        scaleInfo.scaleCenterY = 0.0F;

        ScaleInfo savedInfo = this.savedInfo;
        savedInfo.scale = oldScale;
        savedInfo.offsetX = oldOffsetX;
        savedInfo.offsetY = oldOffsetY;
    }
}
