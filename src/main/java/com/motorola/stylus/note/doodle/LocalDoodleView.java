/*
 * Draws a doodle layer and feeds it touch input as a View that serves as a NoteCanvas. The layer
 * and note recorder come from two LazyHolders set in the constructor. The layer's state is cast
 * both to NoteController, for attach and input mode, and to DoodleState, for transform and ruler,
 * so it must satisfy both casts. Drawing applies the state's transform first, and touches pass
 * through the ruler, when one is set, before reaching the layer.
 */
package com.motorola.stylus.note.doodle;

import core.LazyHolder;

import doodlelayer.DoodleLayer;
import doodlelayer.DoodleLayerBase;
import doodlelayer.LayerInitializer;

import drawing.DoodleState;

import toolbar.BottomToolBar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.google.gson.internal.bind.u_2;
import com.motorola.stylus.note.NoteCanvas;
import com.motorola.stylus.note.NoteController;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.RenderPhase;
import com.motorola.stylus.note.ruler.RulerView;

import common.FragmentUtil;

import g.n_2;

import graphics.MatrixUtil;

import input.MotionTracker;

import measure.RulerTarget;

import viewport.ViewTransform;

import u6.a_2;

public final class LocalDoodleView extends View implements NoteCanvas, a_2 {
    public final LazyHolder layerLazy;
    public final LazyHolder recorderLazy;

    @Override
    public t6.a_2 getKoin() {
        return d_2.J(this);
    }

    public BottomToolBar getBottomToolBar() {
        return null;
    }

    @Override
    public DoodleLayer getLayer() {
        return (DoodleLayer) this.layerLazy.getValue();
    }

    @Override
    public Lifecycle getLifecycle() {
        Context context = getContext();
        n_2 activity = FragmentUtil.unwrapActivity(context);
        LifecycleRegistry lifecycle = activity.d;
        return lifecycle;
    }

    @Override
    public int getFrameHeight() {
        // Measured sizes are 0 until the first measure pass, so callers before layout see a 0 × 0
        // frame.
        return getAsView().getMeasuredHeight();
    }

    @Override
    public NoteRecorder getNoteRecorder() {
        return (NoteRecorder) this.recorderLazy.getValue();
    }

    @Override
    public int getFrameWidth() {
        return getAsView().getMeasuredWidth();
    }

    @Override
    public Context getRequireContext() {
        return c_2.J(this);
    }

    public LocalDoodleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Each holder gets a LayerInitializer for this view, tagged 0 for the layer and 1 for the
        // recorder.
        this.layerLazy = new LazyHolder(new LayerInitializer(this, 0));
        this.recorderLazy = new LazyHolder(new LayerInitializer(this, 1));
    }

    @Override
    public void onLayerReset() {
    }

    @Override
    public void onStartDrawing() {
        c_2.j0(this);
    }

    @Override
    public void onStopDrawing() {
        c_2.i0(this);
    }

    @Override
    public View getAsView() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((NoteController) getLayer().state).attach(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the transform from leaking into later drawing on this canvas; the
        // concat is skipped when the matrix is the identity.
        canvas.save();
        ViewTransform transform = ((DoodleState) getLayer().state).transform;
        if (!transform.matrix.isIdentity()) {
            canvas.concat(transform.concatMatrix);
        }
        getLayer().drawLayer(canvas, RenderPhase.Draw);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false outside mode 2 declines the gesture, so Android sends this view none of
        // its later events.
        boolean touchEnabled = ((NoteController) getLayer().state).mode.get() == 2;
        if (!touchEnabled) {
            return false;
        }
        RulerTarget ruler = ((DoodleState) getLayer().state).ruler;
        if (ruler != null) {
            DoodleLayerBase layer = getLayer();
            float surfaceScale = (FragmentUtil.isStylus(motionEvent) ? layer.getSurfaceScale() : layer.getSurfaceScale()).scale[1];
            // For example a view transform of scale 2 and a surface scale of 1.5 give a ruler
            // scale of 3.
            float rulerScale = MatrixUtil.getScale(((DoodleState) getLayer().state).transform.concatMatrix) * surfaceScale;
            RulerView rulerView = (RulerView) ruler;
            // Action 0 is ACTION_DOWN: a target is picked only when none is set, and only targets
            // 2 and 3 reach the ruler; a DOWN while a target is still set continues that target.
            if (motionEvent.getActionMasked() == 0 && rulerView.touchTarget == 0) {
                int target = rulerView.findTouchTarget(motionEvent);
                rulerView.touchTarget = target;
                if (target == 2 || target == 3) {
                    rulerView.handleTouch(motionEvent, rulerScale);
                    rulerView.performHapticFeedback(12, 0);
                }
            } else {
                int target = rulerView.touchTarget;
                if (target == 2 || target == 3) {
                    rulerView.handleTouch(motionEvent, rulerScale);
                }
            }
            // Reset the ruler's touch state when the gesture ends or is cancelled.
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                // Masks 1 and 3 are ACTION_UP and ACTION_CANCEL; clearing touchTarget to 0 lets
                // the next DOWN pick a target again.
                rulerView.touchTarget = 0;
                float[] lastPoint = rulerView.lastPoint;
                lastPoint[0] = 0.0F;
                lastPoint[1] = 0.0F;
            }
            MotionTracker.track(motionEvent);
        }
        // The layer still gets every event the ruler handled, and its result decides whether the
        // view consumes it.
        return u_2.o(getLayer(), motionEvent);
    }
}
