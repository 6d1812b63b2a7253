package app.convert;

import com.motorola.stylus.note.NoteItem;
import eg.Function2;
import app.notes.k0_2;
import sf.Unit;
import wf.Continuation;
import xf.CoroutineSingletons;
import app.coroutine.lambda.SuspendLambda;

/**
 * Suspend lambda that does nothing with its note and completes at once with Unit.
 */
public final class NoteCoroutine extends SuspendLambda implements Function2 {
    public NoteCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NoteCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object note, Object continuation) {
        return ((NoteCoroutine) create((NoteItem) note, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        return Unit.INSTANCE;
    }
}
