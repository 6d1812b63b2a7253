/*
 * Holds the suspended state of DrawNoteActivity.releaseResources. The iterator, destination
 * collection, current element and list fields carry a loop over items through each suspension.
 */
package app.stylus;

import com.motorola.stylus.DrawNoteActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteContinuationK extends ContinuationImpl {
    public Object target;
    public Object element;
    public Collection destination;
    public Iterator iterator;
    public List items;
    public Object result;
    public int label;
    public final DrawNoteActivity owner;

    public DrawNoteContinuationK(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = drawNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this as a resumption, so releaseResources picks up at the
        // stored label.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.releaseResources(this.owner, null, this);
    }
}
