/*
 * Base class for drawing layers inside a note. It registers with a NoteLayerOwner under an integer
 * id, keeps the parent that hosts it, and passes down and touch events to LayerGestures; fling,
 * long-press and scroll are declined by default. The same id is returned as the layer type, so a
 * subclass chooses its type through the constructor argument.
 */
package app.draw;

import android.view.MotionEvent;

import com.bumptech.glide.LayerGestures;

import com.motorola.stylus.note.NoteHost;
import com.motorola.stylus.note.NoteLayerOwner;

import app.ui.ItemMenuCallback;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDrawLayer extends NoteHost implements DrawLayer {

    public final int layerId;
    public final DrawLayerParent2 layerParent;

    public BaseDrawLayer(NoteLayerOwner noteLayerOwner, DrawLayerParent2 drawLayerParent2, int layerId) {
        super(noteLayerOwner, layerId);
        Intrinsics.checkNotNullParameter(noteLayerOwner, "owner");
        Intrinsics.checkNotNullParameter(drawLayerParent2, "layerParent");
        this.layerId = layerId;
        layerParent = drawLayerParent2;
    }

    public final ItemMenuCallback getDrawModel() {
        // Throws ClassCastException if the parent is a DrawLayerParent2 but not a DrawLayerParent.
        return ((DrawLayerParent) getLayerParent()).getBottomMenuContainer();
    }

    @Override
    public int getLayerType() {
        return this.layerId;
    }

    @Override
    public DrawLayerParent2 getLayerParent() {
        return layerParent;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return LayerGestures.handleDown(this, motionEvent);
    }

    /**
     * Returning false leaves the fling unconsumed, and subclasses override this to handle it. Only
     * the first event is null-checked; the second may be null.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent motionEvent, MotionEvent motionEvent2) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        return false;
    }

    @Override
    public final boolean onTouchEvent2(MotionEvent motionEvent) {
        return LayerGestures.handleTouchEvent(this, motionEvent);
    }
}
