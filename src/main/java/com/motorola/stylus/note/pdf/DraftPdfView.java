/*
 * Places a PDF page view inside the note system as a NoteLayerOwner. Its PdfController layer and
 * NoteRecorder are each built lazily, on first access, by PdfViewInitializer. Attaching to a
 * window registers the view with the layer's note layers. Dirty marks go up to the layer's parent
 * owner, and pause and resume are delegated to BitmapUtils.
 */
package com.motorola.stylus.note.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.motorola.stylus.note.AbstractNoteLayers;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.NoteLayerOwner;

import com.motorola.stylus.note.menu.BottomToolBar;

import app.rendering.PdfViewInitializer;
import app.rendering.PageView;

import app.note.pdf.PdfController;

import kotlin.jvm.internal.Intrinsics;

import ext.ContextExtKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util.BitmapUtils;

public final class DraftPdfView extends PageView implements NoteLayerOwner {
    /**
     * Filled on the first getLayer call, including the one made from onAttachedToWindow.
     */
    public final Lazy layerLazy;
    public final Lazy noteRecorderLazy;

    public DraftPdfView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // The same initializer type builds both values; 0 selects the layer and 1 the note
        // recorder.
        this.layerLazy = LazyKt.lazy(new PdfViewInitializer(this, 0));
        this.noteRecorderLazy = LazyKt.lazy(new PdfViewInitializer(this, 1));
    }

    @Override
    public final void close() {
    }

    @Override
    public View getAsView() {
        return this;
    }

    /**
     * Always null: this owner provides no bottom toolbar, and close and save do nothing.
     */
    public BottomToolBar getBottomToolBar() {
        return null;
    }

    /**
     * Both frame sizes are the measured sizes, so they are 0 until the view has been measured.
     */
    @Override
    public int getFrameHeight() {
        return getAsView().getMeasuredHeight();
    }

    @Override
    public int getFrameWidth() {
        return getAsView().getMeasuredWidth();
    }

    @Override
    public PdfController getLayer() {
        return (PdfController) this.layerLazy.getValue();
    }

    /**
     * Uses the hosting activity's lifecycle; the cast fails if that activity is not a
     * ComponentActivity, and a null activity fails the check.
     */
    @Override
    public Lifecycle getLifecycle() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ComponentActivity activity = (ComponentActivity) ContextExtKt.findActivity(context);
        Intrinsics.checkNotNull(activity);
        Lifecycle lifecycle = activity.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }

    @Override
    public NoteRecorder getNoteRecorder() {
        return (NoteRecorder) this.noteRecorderLazy.getValue();
    }

    @Override
    public Context getRequireContext() {
        return BitmapUtils.requireContext(this);
    }

    /**
     * super runs first, then the lazy layer is created if needed and this view is registered with
     * its note layers.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((AbstractNoteLayers) getLayer().noteLayers).onLayerAttached(this);
    }

    @Override
    public final void pause() {
        BitmapUtils.pauseOwner(this);
    }

    @Override
    public final void resume() {
        BitmapUtils.resumeOwner(this);
    }

    @Override
    public final void save() {
    }

    /**
     * Marks the layer's parent owner dirty, not this view.
     */
    @Override
    public void markDirty() {
        getLayer().parentOwner.markDirty();
    }
}
