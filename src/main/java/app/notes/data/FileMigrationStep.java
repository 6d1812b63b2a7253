/*
 * Coroutine step whose body never suspends. Apart from rethrowing a failed result, it does
 * nothing.
 */
package app.notes.data;

import com.motorola.stylus.note.NoteItem;

import kotlin.jvm.functions.Function3;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FileMigrationStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final int mode;

    public FileMigrationStep(int mode, Continuation continuation) {
        super(3, continuation);
        this.mode = mode;
    }

    /**
     * Ignores the file argument, and casts note only to NoteItem, which throws if it is another
     * type. A step with mode 0 runs a fresh mode-0 step; any other mode runs a fresh mode-1 step.
     * Either way it returns Unit.
     */
    @Override
    public final Object invoke(Object note, Object file, Object continuationArg) {
        NoteItem noteItem = (NoteItem) note;
        Continuation continuation = (Continuation) continuationArg;
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                new FileMigrationStep(0, continuation).invokeSuspend(unit);
                break;
            default:
                new FileMigrationStep(1, continuation).invokeSuspend(unit);
                break;
        }
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        // Both branches behave the same: rethrow a failed result, otherwise return Unit.
        switch (this.mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                return unit;
        }
    }
}
