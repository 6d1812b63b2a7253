/*
 * Holds the suspended state of BaseNoteActivity.onSaveComplete. Each resume records the result,
 * marks the resumption with the sign bit of label, and calls that method again with this object.
 */
package app.stylus;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteActivityContinuation extends ContinuationImpl {
    public BaseNoteActivity activity;
    public Object result;
    public int label;
    public final BaseNoteActivity owner;

    public NoteActivityContinuation(BaseNoteActivity baseNoteActivity, Continuation continuation) {
        super(continuation);
        this.owner = baseNoteActivity;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BaseNoteActivity.onSaveComplete(this.owner, this);
    }
}
