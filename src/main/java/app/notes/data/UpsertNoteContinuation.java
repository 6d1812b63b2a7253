/*
 * Continuation object through which NoteMetaDataManager.upsertNote resumes after a suspension.
 */
package app.notes.data;

import notes2.NoteMetaData;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpsertNoteContinuation extends ContinuationImpl {

    public NoteMetaDataManager store;

    public NoteMetaData infoPath;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public UpsertNoteContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return owner.upsertNote(null, this);
    }
}
