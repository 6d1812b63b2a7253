/*
 * Holds the suspended state of DrawNoteActivity.cleanupViews. target, element, destination,
 * iterator and items keep a collection walk alive across suspensions, so it resumes at the same
 * element.
 */
package app.stylus;

import com.motorola.stylus.DrawNoteActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteContinuationJ extends ContinuationImpl {
    public Object target;
    public Object element;
    public Collection destination;
    public Iterator iterator;
    public List items;
    public Object result;
    public int label;
    public final DrawNoteActivity owner;

    public DrawNoteContinuationJ(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = drawNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this as a resumption of cleanupViews at the stored label.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.cleanupViews(this.owner, null, this);
    }
}
