/*
 * Suspend lambda that ignores its ChecklistNote argument and, without suspending, returns a new
 * empty ArrayList every time it runs.
 */
package app.checklist;

import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EmptyListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity is supplied by the caller, but create always builds the next instance with 2.
     */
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
        ResultKt.throwOnFailure(obj);
        // A new list is made on every run, so callers can add to it without affecting each other.
        List empty = new ArrayList();
        return empty;
    }
}
