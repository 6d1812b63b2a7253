/*
 * Carries the state of a suspended NoteOps.process call. invokeSuspend stores the resumed value in
 * data and ORs the sign bit into labelState, which stays set once set. It then re-enters process
 * with a null second argument and this continuation.
 */
package app.convert;

import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteItem;
import wf.Continuation;
import app.coroutine.lambda.ContinuationImpl;

public final class AudioOpsContinuation extends ContinuationImpl {
    public Object data;
    public NoteItem extra;
    public int labelState;
    public NoteDocument note;
    public final NoteOps owner;
    public Object result;

    public AudioOpsContinuation(NoteOps noteOps, Continuation continuation) {
        super(continuation);
        this.owner = noteOps;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.data = value;
        this.labelState |= Integer.MIN_VALUE;
        return NoteOps.process(this.owner, null, this);
    }
}
