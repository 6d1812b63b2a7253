package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Runs the delete-audio request on the composer's callback. It does nothing when no callback is
 * attached.
 */
public final class DeleteAudioDialogContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer $composer;
    public final String $audioName;
    public final boolean $checked;

    public DeleteAudioDialogContinuation(EditTextComposer $composer, String $audioName, boolean checked, CoroutineContinuation $completion) {
        super(2, $completion);
        this.$composer = $composer;
        this.$audioName = $audioName;
        this.$checked = checked;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        NoteWebBridge callback = this.$composer.getCallback();
        if (callback != null) {
            callback.setFlag(this.$audioName, this.$checked);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new DeleteAudioDialogContinuation(this.$composer, this.$audioName, this.$checked, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy for the given scope and runs it straight away.
        return ((DeleteAudioDialogContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
