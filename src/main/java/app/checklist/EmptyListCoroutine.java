package app.checklist;

import com.motorola.stylus.note.checklist.ChecklistNote;

import app.coroutine.lambda.SuspendLambdaBase;

import eg.Function2;

import java.util.ArrayList;
import java.util.List;

import app.notes.k0_2;

import sf.Unit;

import wf.Continuation;

import xf.CoroutineSingletons;

/**
 * Suspend lambda that ignores its note and always returns a new, empty mutable list.
 */
public final class EmptyListCoroutine extends SuspendLambdaBase implements Function2 {
    public EmptyListCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmptyListCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmptyListCoroutine) create((ChecklistNote) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(obj);
        // A fresh list is made on each call, so callers may modify it.
        List empty = new ArrayList();
        return empty;
    }
}
