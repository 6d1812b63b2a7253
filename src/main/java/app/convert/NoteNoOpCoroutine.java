/*
 * Takes a note but does nothing with it. The body only rethrows a failed result and returns Unit,
 * so invoking it has no effect apart from the NoteItem cast.
 */
package app.convert;

import com.motorola.stylus.note.NoteItem;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NoteNoOpCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public NoteNoOpCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Arity is fixed at 2 here, regardless of the constructor argument used for this instance,
        // and value is discarded.
        return new NoteNoOpCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        // Runs the body immediately on a fresh instance. An argument that is not a NoteItem throws
        // ClassCastException.
        return ((NoteNoOpCoroutine) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
