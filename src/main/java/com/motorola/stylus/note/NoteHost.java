package com.motorola.stylus.note;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The base of the note's layers: the view that owns them, the layer's place in its owner
 * ({@link #bounds}), the part of the note that shows ({@link #visibleRect}), and the steps that a
 * layer without a part in them leaves as they are.
 */
public abstract class NoteHost implements NoteLayer {

    /**
     * This is the view that holds the layer. It is fixed at construction.
     */
    public final NoteLayerOwner owner;

    /** The layer's id among the owner's layers, as it is built with it. */
    public final int index;

    /** Where the layer stands in its owner, in pixels, as setBounds gives it. */
    public final Rect bounds = new Rect();

    /** The note's visible part, as the last onVisibleRectChanged gave it. */
    public final RectF visibleRect = new RectF();

    public boolean visible = true;

    public NoteHost(NoteLayerOwner owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public int getLayerType() {
        // The layer type is the same number as the index.
        return index;
    }

    @Override
    public NoteLayerOwner getOwner() {
        return owner;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The visible part of the note moved from rect to frameRect. */
    @Override
    public void transform(RectF rect, RectF frameRect, int flag) {
        // Subclasses react in onVisibleRectChanged. A subclass that overrides it must call super
        // to keep visibleRect current.
        onVisibleRectChanged(rect, frameRect, flag);
    }

    public void onVisibleRectChanged(RectF rect, RectF frameRect, int flag) {
        // Only the new visible rectangle is kept. frameRect and flag are not used here.
        visibleRect.set(rect);
    }

    /** Adds the layer's recorded segments to the note content before it is saved. */
    public void writeSegments(NoteRecorder recorder, NoteContent content) {
    }

    /** A layer with nothing open to close lets the back press go on. */
    @Override
    public boolean onBack() {
        return false;
    }

    /** Lets go of what the layer holds while its note is open. */
    public void release() {
    }

    /** Every layer of the note has loaded its part of the content. */
    public void onAllDataLoaded() {
    }

    public void onPageChanged(int page) {
    }

    public void onPageCountChanged(int count) {
    }

    /** The note's recorder recorded a change of the note content. */
    public void onNoteEvent(NoteRecorder recorder, NoteContent content) {
    }

    /** A layer that keeps nothing of its own has nothing to drop. */
    @Override
    public void reset() {
    }

    /** Drops the pressed state of the layer's items. */
    public void deselectAll() {
    }

    /** The done and undone segments that the note's recorder keeps. */
    public final UndoRedoState getUndoRedoState(NoteRecorder recorder) {
        // The recorder must be a HistoryRecorder, or the cast throws.
        return ((HistoryRecorder) recorder).history;
    }
}
