/*
 * A coroutine body that forwards a cursor change to the composer's NoteWebBridge callback as
 * setStatus with the captured value and source. create copies every captured field onto a new
 * instance bound to the given continuation. invoke builds that copy and runs it at once with Unit.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class CursorChangedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final int $value;
    public final int $min;
    public final int $max;
    public final int $lang;
    public final String $source;

    public CursorChangedContinuation(EditTextComposer composer, int value, int min, int max, int lang, String source, Continuation completion) {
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
        // If the resumed result is a failure, it is rethrown here before any callback runs.
        kotlin.ResultKt.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        // With no callback attached, the cursor change is dropped silently.
        if (callback != null) {
            callback.setStatus(this.$value, this.$source);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new CursorChangedContinuation(this.composer, this.$value, this.$min, this.$max, this.$lang, this.$source, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument is cast to CoroutineScope only for the call; create does not read it.
        return ((CursorChangedContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
