package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Asks the callback to transcribe the named audio. It does nothing when no callback is attached.
 */
public final class PlayAudioContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer $composer;
    public final String $audioName;

    public PlayAudioContinuation(EditTextComposer $composer, String $audioName, CoroutineContinuation $completion) {
        super(2, $completion);
        this.$composer = $composer;
        this.$audioName = $audioName;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        NoteWebBridge callback = this.$composer.getCallback();
        if (callback != null) {
            callback.showMessage(this.$audioName);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new PlayAudioContinuation(this.$composer, this.$audioName, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PlayAudioContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
