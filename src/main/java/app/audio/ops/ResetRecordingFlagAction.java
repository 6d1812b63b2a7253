package app.audio.ops;

import kotlin.jvm.functions.Function2;

import app.notes.k0_2;

import og.z_2;

import sf.l_2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResetRecordingFlagAction extends yf.i_2 implements Function2 {

    public final AudioOperation owner;

    public ResetRecordingFlagAction(AudioOperation audioOperation, Continuation continuation) {
        super(2, continuation);
        owner = audioOperation;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is unused; the action only needs the owner to clear its flag.
        return new ResetRecordingFlagAction(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ResetRecordingFlagAction resetRecordingFlagAction = (ResetRecordingFlagAction) create((z_2) coroutineScope, (Continuation) continuation);
        l_2 unit = l_2.a;
        resetRecordingFlagAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        // Clears the busy flag so a new operation can begin; it runs once when a transcribing
        // recorder starts.
        owner.busy = false;
        return l_2.a;
    }
}
