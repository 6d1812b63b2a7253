/*
 * Coroutine body that hands the captured AudioRecorder and its audioRecord field to the static
 * AudioRecorder.recordLoop, then finishes with Unit. create rebinds the same recorder to a new
 * continuation, and invoke builds such an instance and runs it at once.
 */
package app.audio;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;











public final class RefreshContinuation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecorder session;

    public RefreshContinuation(AudioRecorder audioRecorder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.session = audioRecorder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshContinuation(session, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshContinuation refreshContinuation = (RefreshContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        refreshContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the recorder is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecorder audioRecorder = session;
        // audioRecord is read when the body runs, not when the lambda is built, so a recorder
        // replaced in between is the one passed on.
        AudioRecorder.recordLoop(audioRecorder, audioRecorder.audioRecord);
        return kotlin.Unit.INSTANCE;
    }
}
