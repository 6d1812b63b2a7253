/*
 * Holds the suspended state of NoteLifecycleHookImpl.importNoteFromFile. Each resume stores the
 * result, sets the sign bit of state to mark a resumption, and re-enters that method with this
 * object.
 */
package app.stylus;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final NoteLifecycleHookImpl outer;

    public HContinuation(NoteLifecycleHookImpl noteLifecycleHookImpl, Continuation continuation) {
        super(continuation);
        this.outer = noteLifecycleHookImpl;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.importNoteFromFile(null, null, this);
    }
}
