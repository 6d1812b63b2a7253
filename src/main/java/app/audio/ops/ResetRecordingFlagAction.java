/*
 * Coroutine body that startRecording launches when transcription is needed. It does no work except
 * clear the owner's busy flag.
 */
package app.audio.ops;

import kotlin.jvm.functions.Function2;


import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResetRecordingFlagAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioOperation owner;

    public ResetRecordingFlagAction(AudioOperation audioOperation, Continuation continuation) {
        super(2, continuation);
        owner = audioOperation;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Builds a fresh instance bound to the same owner for each run. The scope argument is
        // ignored.
        return new ResetRecordingFlagAction(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Runs the body synchronously and always returns Unit, whatever invokeSuspend returns.
        ResetRecordingFlagAction resetRecordingFlagAction = (ResetRecordingFlagAction) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetRecordingFlagAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If a failed result was passed in, this rethrows it before busy is touched.
        kotlin.ResultKt.throwOnFailure(result);
        owner.busy = false;
        return Unit.INSTANCE;
    }
}
