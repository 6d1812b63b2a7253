package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Resolves the tapped image's relative path and, when a path comes back, opens it through putPair.
 */
public final class ImageSourceContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer composer;
    public final String $relativePath;

    public ImageSourceContinuation(EditTextComposer $composer, String $relativePath, CoroutineContinuation $completion) {
        super(2, $completion);
        this.composer = $composer;
        this.$relativePath = $relativePath;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        RuntimeChecks.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        if (callback != null) {
            String relativePath = this.$relativePath;
            // The relative path must not be null here.
            RuntimeChecks.checkNotNull(relativePath);
            String absolutePath = callback.evaluate(relativePath);
            // Skips opening when resolution gives null.
            if (absolutePath != null) {
                callback.putPair(relativePath, absolutePath);
            }
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new ImageSourceContinuation(this.composer, this.$relativePath, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImageSourceContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
