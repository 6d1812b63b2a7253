package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Forwards a toolbar toggle to the callback's reset, which starts or stops recording.
 */
public final class ToolbarToggleContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer composer;

    public ToolbarToggleContinuation(EditTextComposer composer, CoroutineContinuation completion) {
        super(2, completion);
        this.composer = composer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        if (callback != null) {
            callback.reset();
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new ToolbarToggleContinuation(this.composer, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ToolbarToggleContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
