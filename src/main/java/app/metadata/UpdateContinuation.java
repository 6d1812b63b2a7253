/*
 * Holds resumption state for NoteMetaDataRepository.purgeByFileName. invokeSuspend stores the
 * resumed value and sets the top bit of state, which marks the call as a resume. It then re-enters
 * purgeByFileName with this continuation; currentStore and key survive the suspension.
 */
package app.metadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {

    public NoteMetaDataRepository currentStore;

    public String key;

    public Object result;

    public final NoteMetaDataRepository store;

    public int state;

    public UpdateContinuation(NoteMetaDataRepository store, Continuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        result = resultValue;
        state = state | Integer.MIN_VALUE;
        return store.purgeByFileName(null, this);
    }
}
