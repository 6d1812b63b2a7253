/*
 * A layer with nothing to draw or store: the storage calls it overrides finish at once with Unit
 * or null, edits and transforms are ignored, and it reports itself blank, unselected and
 * uneditable. Subclasses supply the rest of NoteLayer. This class holds only a fixed rectangle,
 * and compareTo orders layers by their type.
 */
package com.motorola.stylus.note;

import android.graphics.RectF;

import androidx.lifecycle.SavedStateHandle;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class BlankNoteLayer extends NoteHost {

    /**
     * This rect is never resized here. getLayerRect and getRect both hand out this same instance,
     * so a caller that changes it changes the layer's rect.
     */
    public final RectF layerRect = new RectF();

    /**
     * layerParent is only checked for null and is not kept; a null owner or parent throws, but
     * only after the super constructor has already run with the owner.
     */
    public BlankNoteLayer(NoteLayerOwner layerOwner, ParentNoteLayer layerParent, int index) {
        super(layerOwner, index);
        Intrinsics.checkNotNullParameter(layerOwner, "layerOwner");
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
        // Returning Unit.INSTANCE ends the suspend call without suspending, as if the delete had
        // succeeded.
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
        // A caller gets null, since a blank layer has no content to load.
        return null;
    }

    @Override
    public Object loadNoteForHeader(Note.Header note$Header, SavedStateHandle savedStateHandle, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final void reset() {
    }

    // What a blank layer answers by default (layer.NoteLayer and the paper's BackgroundLayer).
    @Override
    public int getLayerIndex() {
        return 0;
    }

    @Override
    public int getPosition() {
        return Integer.MAX_VALUE;
    }

    @Override
    public android.graphics.RectF getRect() {
        return getLayerRect();
    }

    @Override
    public com.motorola.stylus.note.SharedRects union(android.graphics.RectF rectF) {
        // The rect is ignored, so a blank layer's bounds never grow; the layer itself is returned
        // so calls can be chained.
        return this;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle bundle) {
    }

    @Override
    public void onRestoreInstanceState(android.os.Bundle bundle) {
    }

    @Override
    public void onPaperChanged(app.paper.Paper paper) {
    }

    @Override
    public void trigger() {
    }

    @Override
    public int compareTo(Object other) {
        // Layers are ordered by getLayerType, lowest first; for example, the background (1) comes
        // before the parent (1001). An argument that isn't a NoteLayer throws ClassCastException.
        return Integer.compare(getLayerType(), ((com.motorola.stylus.note.NoteLayer) other).getLayerType());
    }
}
