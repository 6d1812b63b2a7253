package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import continuation.SuspendContinuation;

import core.UnitValue;

import functions.BinaryFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import notes.Checks;

/**
 * Suspend lambda that forwards a styled text block to the composer's web bridge; it has no
 * suspension points, so it always finishes in one step.
 */
public final class ApplyStyleContinuation extends SuspendLambdaBase implements BinaryFunction {
    public final EditTextComposer composer;
    public final String fontFamily;
    public final String fontStyle;
    public final int start;
    public final String text;
    public final int end;

    public ApplyStyleContinuation(EditTextComposer composer, String text, String fontFamily, String fontStyle, int start, int end, SuspendContinuation completion) {
        super(2, completion);
        this.composer = composer;
        this.text = text;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.start = start;
        this.end = end;
    }

    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation completion) {
        return new ApplyStyleContinuation(this.composer, this.text, this.fontFamily, this.fontStyle, this.start, this.end, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh instance is made per call so the captured arguments are bound to the given
        // completion.
        ApplyStyleContinuation created = (ApplyStyleContinuation) create(coroutineScope, (SuspendContinuation) continuation);
        created.invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, before any bridge call is made.
        Checks.throwOnFailure(result);
        NoteWebBridge webBridge = this.composer.getCallback();
        // With no bridge attached the block is dropped silently rather than queued.
        if (webBridge != null) {
            webBridge.insertBlock(this.text, this.fontFamily, this.fontStyle, this.start, this.end);
        }
        return UnitValue.INSTANCE;
    }
}
