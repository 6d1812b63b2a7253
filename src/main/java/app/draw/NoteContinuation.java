package app.draw;

import com.motorola.stylus.note.NoteContent;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for AllLoadedCoroutine.loadAll.
 */
public final class NoteContinuation extends ContinuationImpl {
    public NoteContent state;
    public Object result;
    public int labelState;
    public final AllLoadedCoroutine owner;

    public NoteContinuation(AllLoadedCoroutine allLoadedCoroutine, Continuation continuation) {
        super(continuation);
        this.owner = allLoadedCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells loadAll this is a resumed call.
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.loadAll(null, this);
    }
}
