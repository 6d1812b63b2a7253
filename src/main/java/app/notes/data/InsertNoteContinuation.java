/*
 * Continuation object through which NoteMetaDataManager.insertNote resumes after a suspension.
 */
package app.notes.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InsertNoteContinuation extends ContinuationImpl {

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public InsertNoteContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return owner.insertNote(null, null, this);
    }
}
