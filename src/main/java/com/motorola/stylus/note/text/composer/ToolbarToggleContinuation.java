/*
 * A coroutine body that calls reset on the composer's NoteWebBridge callback. In
 * TextNoteEditorCallback, reset toggles the audio recorder between paused and resumed. Without a
 * callback it has no effect. invoke runs a fresh copy bound to the given continuation.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ToolbarToggleContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;

    public ToolbarToggleContinuation(EditTextComposer composer, Continuation completion) {
        super(2, completion);
        this.composer = composer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the toggle.
        kotlin.ResultKt.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        if (callback != null) {
            callback.reset();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Only the composer is captured, so the copy differs from this instance only in its
        // continuation.
        return new ToolbarToggleContinuation(this.composer, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ToolbarToggleContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
