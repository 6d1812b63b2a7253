/*
 * Holds the state of DrawNoteActivity.loadNoteContent across suspensions. activity, argument and
 * value keep that method's working values until it resumes.
 */
package app.stylus;

import com.motorola.stylus.DrawNoteActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrawNoteContinuation extends ContinuationImpl {
    public DrawNoteActivity activity;
    public Object argument;
    public Object value;
    public Object result;
    public int label;
    public final DrawNoteActivity owner;

    public DrawNoteContinuation(DrawNoteActivity drawNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = drawNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption, so loadNoteContent continues from the saved
        // label with this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadNoteContent(null, null, this);
    }
}
