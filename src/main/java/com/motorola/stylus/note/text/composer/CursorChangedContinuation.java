package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Forwards only the cursor value and source. min, max and lang are only copied on each create.
 */
public final class CursorChangedContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer composer;
    public final int $value;
    public final int $min;
    public final int $max;
    public final int $lang;
    public final String $source;

    public CursorChangedContinuation(EditTextComposer composer, int value, int min, int max, int lang, String source, CoroutineContinuation completion) {
        super(2, completion);
        this.composer = composer;
        this.$value = value;
        this.$min = min;
        this.$max = max;
        this.$lang = lang;
        this.$source = source;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        if (callback != null) {
            // The source string decides whether setStatus also moves the cursor.
            callback.setStatus(this.$value, this.$source);
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new CursorChangedContinuation(this.composer, this.$value, this.$min, this.$max, this.$lang, this.$source, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CursorChangedContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
