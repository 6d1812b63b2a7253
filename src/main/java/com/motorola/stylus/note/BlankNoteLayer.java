package com.motorola.stylus.note;

import android.graphics.RectF;

import androidx.lifecycle.SavedStateHandle;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Layer with no content: actions, transforms and loads do nothing, and the async methods finish at
 * once.
 */
public abstract class BlankNoteLayer extends NoteHost {

    /**
     * Always empty, because no code here changes it.
     */
    public final RectF layerRect = new RectF();

    public BlankNoteLayer(NoteLayerOwner layerOwner, ParentNoteLayer layerParent, int index) {
        super(layerOwner, index);
        Intrinsics.checkNotNullParameter(layerOwner, "layerOwner");
        // layerParent is checked for null but not kept.
        Intrinsics.checkNotNullParameter(layerParent, "layerParent");
    }

    @Override
    public final void applyAction(NoteSegment noteSegment) {
    }

    @Override
    public final void applyTransform(NoteSegment noteSegment, boolean z) {
    }

    @Override
    public final Object deleteNote(NoteItem noteItem, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object exportNoteToFile(NoteItem noteItem, File file, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final RectF getLayerRect() {
        return this.layerRect;
    }

    @Override
    public final boolean isBlank() {
        return true;
    }

    @Override
    public final Object loadNoteContent(NoteItem noteItem, Continuation continuation) {
        // Returns null, meaning there is no content to load.
        return null;
    }

    @Override
    public Object loadNoteForHeader(Note.Header note$Header, SavedStateHandle savedStateHandle, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final void reset() {
    }
}
