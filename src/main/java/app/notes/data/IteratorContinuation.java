/*
 * Continuation object through which NoteMetaDataManager.upgradeToDb resumes after a suspension.
 */
package app.notes.data;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {

    public NoteMetaDataManager store;

    public Iterator iterator;

    public Object result;

    public int labelBits;

    public final NoteMetaDataManager owner;

    public IteratorContinuation(NoteMetaDataManager noteMetaDataManager, Continuation continuation) {
        super(continuation);
        owner = noteMetaDataManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return owner.upgradeToDb(this);
    }
}
