package app.audio;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.Intrinsics;

import functions.Function2;

import concurrency.CoroutineScope;

import core.Unit;

import async.Continuation;

import suspension.CoroutineSingletons;

public final class RefreshContinuation extends SuspendLambdaBase implements Function2 {
    public final AudioRecorder session;

    public RefreshContinuation(AudioRecorder audioRecorder, Continuation continuation) {
        super(2, continuation);
        this.session = audioRecorder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshContinuation(session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshContinuation refreshContinuation = (RefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        AudioRecorder audioRecorder = session;
        AudioRecorder.recordLoop(audioRecorder, audioRecorder.audioRecord);
        return Unit.INSTANCE;
    }
}
