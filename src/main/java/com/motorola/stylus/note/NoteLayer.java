package com.motorola.stylus.note;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.List;

import oneshot.Trigger;
import app.paper.PaperChangeListener;
import app.stylus.NoteSyncStorage;

/**
 * Contract for one drawable, touchable note layer, kept in order through Comparable.
 */
public interface NoteLayer extends SharedRects, NoteSyncStorage, PaperChangeListener, Comparable, Trigger, LayerBounds {
    void applyAction(NoteSegment noteSegment);

    void applyTransform(NoteSegment noteSegment, boolean z);

    void draw(Canvas canvas, NoteCanvasContext context);

    List getItems();

    int getLayerIndex();

    NoteLayerOwner getOwner();

    /** How far the layer lets the note's page grow (the parent caps its layers' index there); Integer.MAX_VALUE sets no limit. */
    int getPosition();

    RectF getLayerRect();

    int getSize();

    int getContentWidth();

    int getContentHeight();

    /** The layer's id among its owner's layers: 1 the background, 15 the audio and text layer, 1001 the parent. */
    int getLayerType();

    boolean isVisible();

    boolean isBlank();

    boolean isEditable();

    boolean isEmpty();

    boolean isSelected();

    void setSelected(boolean z);

    void onDestroy();

    /** A back press reaches the layers first: true when this layer took it. */
    boolean onBack();

    /** Drops what the layer shows, as a new note would find it. */
    void reset();

    void onRestoreInstanceState(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    boolean onTouchEvent(MotionEvent motionEvent);

    /**
     * Bounds are given in pixels as left, top, right, bottom.
     */
    void setBounds(int left, int top, int right, int bottom);

    void setVisible(boolean z);

    /**
     * Maps content from the first rectangle onto the second; the int is passed on unchanged.
     */
    void transform(RectF rectF, RectF rectF2, int i);
}
