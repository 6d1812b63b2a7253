package app.audio;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.Intrinsics;

import functions.Function2;
import functions.SegmentCreator;

import concurrency.CoroutineScope;

import core.Unit;

import async.Continuation;

import suspension.CoroutineSingletons;

public final class SendSilenceContinuation extends SuspendLambdaBase implements Function2 {
    public final AudioRecorder session;

    public SendSilenceContinuation(AudioRecorder audioRecorder, Continuation continuation) {
        super(2, continuation);
        this.session = audioRecorder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendSilenceContinuation(session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendSilenceContinuation sendSilenceContinuation = (SendSilenceContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sendSilenceContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        AudioRecorder audioRecorder = session;
        SegmentCreator segmentCreator = audioRecorder.listener;
        if (segmentCreator != null) {
            segmentCreator.invoke(new byte[audioRecorder.bufferSize], Boolean.TRUE, new Long(audioRecorder.lastUpdateMillis));
        }
        return Unit.INSTANCE;
    }
}
