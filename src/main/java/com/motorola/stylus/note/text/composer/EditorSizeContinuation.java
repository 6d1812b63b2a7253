/*
 * A coroutine body that records a new editor height on the composer and logs the change. The log
 * shows the previous height, the new height, the captured scale and the JavaScript interface's
 * current scale. The old height is read before setLastEditorHeight overwrites it, so the log
 * always shows old then new. create copies all captured values, and invoke runs the copy at once.
 */
package com.motorola.stylus.note.text.composer;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.settings.Logger2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class EditorSizeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final float $h;
    public final float $scale;
    public final EditTextComposer.EditorJavaScriptInterface jsInterface;
    public final float density;

    public EditorSizeContinuation(EditTextComposer composer, float h, float scale, EditTextComposer.EditorJavaScriptInterface jsInterface, float density, Continuation completion) {
        super(2, completion);
        this.composer = composer;
        this.$h = h;
        this.$scale = scale;
        this.jsInterface = jsInterface;
        this.density = density;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the height changes.
        kotlin.ResultKt.throwOnFailure($result);
        EditTextComposer composer = this.composer;
        // Read before the update so the log reads, for example, "1200.0 -> 1350.5".
        float lastEditorHeight = composer.getLastEditorHeight();
        float h = this.$h;
        Logger2.debug("EditTextComposer",
                "onEditorSizeChanged h: " + lastEditorHeight + " -> " + h + "(" + this.$scale + " * " + this.jsInterface.getScale() + ")");
        composer.getCallback();
        // Only the height is stored on the composer.
        composer.setLastEditorHeight(h);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new EditorSizeContinuation(this.composer, this.$h, this.$scale, this.jsInterface, this.density, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast; the copy bound to p2 runs immediately with Unit.
        return ((EditorSizeContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
