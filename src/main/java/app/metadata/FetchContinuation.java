/*
 * Holds resumption state for NoteMetaDataRepository.deleteByFileName. invokeSuspend stores the
 * resumed value and sets the top bit of state, so the function treats the call as a resume rather
 * than a fresh call. It then calls the function again with this continuation; currentStore and key
 * keep values across the suspension.
 */
package app.metadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {

    public NoteMetaDataRepository currentStore;

    public String key;

    public Object result;

    public int state;

    public final NoteMetaDataRepository store;

    public FetchContinuation(NoteMetaDataRepository store, Continuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        result = resultValue;
        state = state | Integer.MIN_VALUE;
        return store.deleteByFileName(null, this);
    }
}
