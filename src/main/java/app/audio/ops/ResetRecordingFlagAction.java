package app.audio.ops;

import eg.p_2;

import app.notes.k0_2;

import og.z_2;

import sf.l_2;

import wf.e_2;

import xf.a_2;

public final class ResetRecordingFlagAction extends yf.i_2 implements p_2 {

    public final AudioOperation owner;

    public ResetRecordingFlagAction(AudioOperation audioOperation, e_2 continuation) {
        super(2, continuation);
        owner = audioOperation;
    }

    @Override
    public final e_2 create(Object scope, e_2 continuation) {
        // The scope argument is unused; the action only needs the owner to clear its flag.
        return new ResetRecordingFlagAction(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ResetRecordingFlagAction resetRecordingFlagAction = (ResetRecordingFlagAction) create((z_2) coroutineScope, (e_2) continuation);
        l_2 unit = l_2.a;
        resetRecordingFlagAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        // Clears the busy flag so a new operation can begin; it runs once when a transcribing
        // recorder starts.
        owner.busy = false;
        return l_2.a;
    }
}
