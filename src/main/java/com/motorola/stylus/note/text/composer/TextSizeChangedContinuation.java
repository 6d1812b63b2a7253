/*
 * Runs one deferred text-size change as the body of a two-argument suspend lambda. It logs the
 * composer's stored text height against the new size, asks the web bridge to rescale from the
 * previous size to the new one, and then records the new size as the composer's text height.
 * create rebuilds the instance with a new completion, and invoke runs its body straight away.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import app.settings.Logger2;

public final class TextSizeChangedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final float previousSize;
    public final float size;

    /**
     * size comes before previousSize in this constructor, while setScale takes previousSize first.
     * Keep both orders in mind when editing either call.
     */
    public TextSizeChangedContinuation(EditTextComposer composer, float size, float previousSize, Continuation completion) {
        super(2, completion);
        this.composer = composer;
        this.size = size;
        this.previousSize = previousSize;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new TextSizeChangedContinuation(this.composer, this.size, this.previousSize, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        TextSizeChangedContinuation created = (TextSizeChangedContinuation) create(coroutineScope, (Continuation) continuation);
        created.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // This is logged before setTextHeightInner, so the left-hand value is the height still
        // stored.
        Logger2.debug("EditTextComposer", "onTextSizeChanged: " + this.composer.getTextHeightInner() + " -> " + this.size);
        NoteWebBridge webBridge = this.composer.getCallback();
        if (webBridge != null) {
            webBridge.setScale(this.previousSize, this.size);
        }
        // The size is stored even when there is no callback, so the composer's height follows the
        // request whether or not a bridge rescaled anything.
        this.composer.setTextHeightInner(this.size);
        return Unit.INSTANCE;
    }
}
