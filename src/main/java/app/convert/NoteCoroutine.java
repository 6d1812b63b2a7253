/*
 * A suspend lambda over a note that does no work. It ignores the note it receives, rethrows any
 * failure carried in the result, and otherwise completes with Unit.
 */
package app.convert;

import com.motorola.stylus.note.NoteItem;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NoteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoteCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance always has arity 2, whatever arity this one was built with, and keeps
        // nothing from value.
        return new NoteCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        // The first argument must be a NoteItem, or the cast throws before the body runs.
        return ((NoteCoroutine) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
