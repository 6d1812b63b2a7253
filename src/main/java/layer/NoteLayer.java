/*
 * Defines a blank note layer of type 5 that holds no items and draws nothing. Its size is that
 * constant, its content width and height come from the parent, and it counts as empty when the
 * parent's level-2 layer is missing or empty. Down and touch events go to LayerGestures, while
 * fling, long press and scroll are declined. Selecting it registers a history listener on the
 * owner's recorder.
 */
package layer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.lifecycle.SavedStateHandle;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.LayerGestures;
import com.motorola.stylus.note.BlankNoteLayer;
import com.motorola.stylus.note.HistoryRecorder;
import com.motorola.stylus.note.NoteCanvasContext;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.NoteRecorder;

import doodle.HistoryCallbacks;

import app.draw.DrawLayer;
import app.draw.DrawLayerParent2;

import app.ai.helper.CoroutineBuilders;

import java.util.List;

import kotlin.Unit;

import app.account.AppUtils;

public final class NoteLayer extends BlankNoteLayer implements DrawLayer {
    public final NoteLayerOwner layerOwner;
    public final DrawLayerParent2 layerParent;
    /**
     * Returned by getSize and matching the 5 passed to the superclass constructor.
     */
    public final int layerType = 5;

    public NoteLayer(NoteLayerOwner owner, DrawLayerParent2 parent) {
        super(owner, parent, 5);
        this.layerOwner = owner;
        this.layerParent = parent;
    }

    @Override
    public DrawLayerParent2 getLayerParent() {
        return this.layerParent;
    }

    public int getId2() {
        return 3;
    }

    @Override
    public int getSize() {
        return this.layerType;
    }

    /**
     * Only true has an effect: a HistoryCallbacks of kind 3 for this layer is added to the owner's
     * recorder. A block that removes that same listener from the recorder's listeners is handed to
     * CoroutineBuilders.launch with the owner. Passing false neither adds nor removes anything.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            HistoryCallbacks doodleTask = new HistoryCallbacks(3, this);
            ((HistoryRecorder) this.layerOwner.getNoteRecorder()).addListener(doodleTask);
            CoroutineBuilders.launch(this.layerOwner, () -> ((HistoryRecorder) this.layerOwner.getNoteRecorder()).listeners.remove(doodleTask));
        }
    }

    @Override
    public List getChildren() {
        return null;
    }

    @Override
    public NoteLayerOwner getOwner() {
        return this.layerOwner;
    }

    /**
     * Emptiness is taken from the parent's layer at level 2; with no such layer the result is
     * true.
     */
    @Override
    public boolean isEmpty() {
        NoteItem layerByLevel = AppUtils.findLayerByLevel(this.layerParent, 2);
        if (layerByLevel != null) {
            return layerByLevel.isEmpty();
        }
        return true;
    }

    /**
     * Returns Unit.INSTANCE at once, so the call completes without suspending and loads nothing.
     */
    @Override
    public Object loadNoteForHeader(Note.Header noteData, SavedStateHandle context, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public void writeSegments(NoteRecorder noteRecorder, NoteContent noteContent) {
    }

    @Override
    public void draw(Canvas canvas, NoteCanvasContext noteCanvasContext) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    /**
     * Returns whatever LayerGestures.handleDown gives for this layer and event.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return LayerGestures.handleDown(this, motionEvent);
    }

    /**
     * Checks only that the first event is non-null and reports the gesture as not handled.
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
    public boolean onTouchEvent2(MotionEvent event) {
        return LayerGestures.handleTouchEvent(this, event);
    }

    // A blank layer: no items, no bounds of its own, nothing to edit or keep in a bundle.
    @Override
    public List getItems() {
        return null;
    }

    @Override
    public int getContentWidth() {
        return this.layerParent.getContentWidth();
    }

    @Override
    public int getContentHeight() {
        return this.layerParent.getContentHeight();
    }

    /**
     * Routes through onTouchEvent2, so both entry points share LayerGestures.handleTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return onTouchEvent2(motionEvent);
    }

}
