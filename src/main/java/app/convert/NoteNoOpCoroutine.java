package app.convert;

import com.motorola.stylus.note.NoteItem;
import eg.Function2;
import app.notes.k0_2;
import sf.Unit;
import wf.Continuation;
import xf.CoroutineSingletons;
import app.coroutine.lambda.SuspendLambda;

/**
 * Suspend lambda that ignores the note it gets and completes at once with Unit.
 */
public final class NoteNoOpCoroutine extends SuspendLambda implements Function2 {
    public NoteNoOpCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NoteNoOpCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        // The note argument is dropped by create, so every run is the same.
        return ((NoteNoOpCoroutine) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        return Unit.INSTANCE;
    }
}
