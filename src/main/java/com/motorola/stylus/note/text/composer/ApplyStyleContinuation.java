/*
 * Runs one deferred request as the body of a two-argument suspend lambda, passing a text run, its
 * font family, its font style and its start/end range to the composer's web bridge through
 * insertBlock. create copies the captured values into a fresh instance bound to a new completion.
 * invoke builds that instance and runs its body at once. invokeSuspend does the work and never
 * suspends.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

public final class ApplyStyleContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final String fontFamily;
    public final String fontStyle;
    public final int start;
    public final String text;
    public final int end;

    /**
     * The argument order is composer, text, family, style, start, end, and create passes them back
     * in that same order.
     */
    public ApplyStyleContinuation(EditTextComposer composer, String text, String fontFamily, String fontStyle, int start, int end, Continuation completion) {
        super(2, completion);
        this.composer = composer;
        this.text = text;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ApplyStyleContinuation(this.composer, this.text, this.fontFamily, this.fontStyle, this.start, this.end, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ApplyStyleContinuation created = (ApplyStyleContinuation) create(coroutineScope, (Continuation) continuation);
        // The result of invokeSuspend is dropped and Unit is returned. This holds only because the
        // body finishes without suspending.
        created.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        NoteWebBridge webBridge = this.composer.getCallback();
        // When the composer has no callback, the request is dropped, not queued.
        if (webBridge != null) {
            webBridge.insertBlock(this.text, this.fontFamily, this.fontStyle, this.start, this.end);
        }
        return Unit.INSTANCE;
    }
}
