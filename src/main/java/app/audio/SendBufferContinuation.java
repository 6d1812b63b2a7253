/*
 * Coroutine body that delivers one captured audio buffer to the recorder's SegmentCreator
 * listener, along with the flag false and the recorder's lastUpdateMillis. create carries the same
 * recorder and the same array reference into a new instance, and invoke builds one and runs it
 * straight away.
 */
package app.audio;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;


import functions.SegmentCreator;









public final class SendBufferContinuation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecorder session;
    public final byte[] buffer;

    public SendBufferContinuation(AudioRecorder audioRecorder, byte[] bArr, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.session = audioRecorder;
        this.buffer = bArr;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SendBufferContinuation(session, buffer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SendBufferContinuation sendBufferContinuation = (SendBufferContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        sendBufferContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecorder audioRecorder = session;
        // The listener is read when the body runs. If it is null by then, the buffer is dropped
        // without error.
        SegmentCreator segmentCreator = audioRecorder.listener;
        if (segmentCreator != null) {
            // Boxes lastUpdateMillis as read now, so the value may differ from the one current
            // when the buffer was captured.
            segmentCreator.invoke(buffer, Boolean.FALSE, new Long(audioRecorder.lastUpdateMillis));
        }
        return kotlin.Unit.INSTANCE;
    }
}
