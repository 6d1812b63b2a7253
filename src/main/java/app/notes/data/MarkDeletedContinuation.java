/*
 * Continuation object through which NoteMetaDataManager.markDeleted resumes after a suspension.
 */
package app.notes.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MarkDeletedContinuation extends ContinuationImpl {

    public String name;

    public NoteMetaDataManager store;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public MarkDeletedContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return owner.markDeleted(null, this);
    }
}
