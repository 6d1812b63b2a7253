package app.audio;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.Intrinsics;

import functions.Function2;
import functions.SegmentCreator;

import concurrency.CoroutineScope;

import core.Unit;

import async.Continuation;

import suspension.CoroutineSingletons;

public final class SendBufferContinuation extends SuspendLambdaBase implements Function2 {
    public final AudioRecorder session;
    public final byte[] buffer;

    public SendBufferContinuation(AudioRecorder audioRecorder, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.session = audioRecorder;
        this.buffer = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendBufferContinuation(session, buffer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendBufferContinuation sendBufferContinuation = (SendBufferContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sendBufferContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        AudioRecorder audioRecorder = session;
        SegmentCreator segmentCreator = audioRecorder.listener;
        if (segmentCreator != null) {
            segmentCreator.invoke(buffer, Boolean.FALSE, new Long(audioRecorder.lastUpdateMillis));
        }
        return Unit.INSTANCE;
    }
}
