/*
 * Turns list-diff dispatch calls into calls on the callbacks supplied at construction. Each
 * dispatch method checks its callback for null first, so an event without a callback is dropped
 * quietly.
 */
package app.notes;

import callbacks.DoneAction;
import callbacks.RangeAction;
import functions.AnimationCallback;
import functions.Function2;
import functions.SegmentCreator;
import recycler.DataObserver;

public final class ListChangeCallback extends DataObserver {
    public final AnimationCallback onDone;
    public final Function2 onInsert;
    public final Function2 onRemove;
    public final Function2 onMove;
    public final SegmentCreator onChange;

    /**
     * The second argument handles removals and the third handles moves; the first runs on
     * dispatchDone.
     */
    public ListChangeCallback(DoneAction animationCallback, RangeAction function2, RangeAction move) {
        this.onDone = animationCallback;
        this.onInsert = null;
        this.onRemove = function2;
        this.onMove = move;
        this.onChange = null;
    }

    @Override
    public final void dispatchDone() {
        AnimationCallback animationCallback = this.onDone;
        if (animationCallback != null) {
            animationCallback.invoke();
        }
    }

    @Override
    public final void dispatchInsert(int i8, int i9) {
        Function2 function2 = this.onInsert;
        if (function2 != null) {
            function2.invoke(i8, i9);
        }
    }

    @Override
    public final void dispatchRemove(int i8, int i9) {
        Function2 function2 = this.onRemove;
        if (function2 != null) {
            function2.invoke(i8, i9);
        }
    }

    @Override
    public final void dispatchChange(int i8, int i9) {
        SegmentCreator segmentCreator = this.onChange;
        if (segmentCreator != null) {
            // The change callback receives both positions as given, plus a fixed third argument of
            // 1.
            segmentCreator.call(i8, i9, 1);
        }
    }

    @Override
    public final void dispatchMove(int i8, int i9) {
        Function2 function2 = this.onMove;
        if (function2 != null) {
            function2.invoke(i8, i9);
        }
    }
}
