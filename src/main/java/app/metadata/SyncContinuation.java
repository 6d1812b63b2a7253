/*
 * Holds resumption state for NoteMetaDataRepository.updateByFileName. invokeSuspend saves the
 * resumed value and sets the sign bit of state to flag a resume. It then calls updateByFileName
 * again with this object; value and request keep data across the suspension.
 */
package app.metadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import notes2.NoteMetaData;

public final class SyncContinuation extends ContinuationImpl {

    public Object value;

    public NoteMetaData request;

    public Object result;

    public final NoteMetaDataRepository store;

    public int state;

    public SyncContinuation(NoteMetaDataRepository store, Continuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        result = resultValue;
        state = state | Integer.MIN_VALUE;
        return store.updateByFileName(null, null, this);
    }
}
