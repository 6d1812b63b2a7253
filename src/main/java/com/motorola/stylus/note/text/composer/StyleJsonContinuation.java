/*
 * A coroutine body that parses a JSON string of style state and hands the object to the callback's
 * sendEvent. In TextNoteEditorCallback, sendEvent updates toolbar visibility and the text style
 * item. When no callback is attached the string is not parsed. A malformed string throws
 * JSONException, which leaves unchanged through rethrowUnchecked.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class StyleJsonContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final String $json;

    public StyleJsonContinuation(EditTextComposer composer, String json, Continuation completion) {
        super(2, completion);
        this.composer = composer;
        this.$json = json;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            // A failed resume result is rethrown before parsing.
            kotlin.ResultKt.throwOnFailure($result);
            NoteWebBridge callback = this.composer.getCallback();
            if (callback != null) {
                // The JSONObject is built only once a callback exists.
                callback.sendEvent(new JSONObject(this.$json));
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new StyleJsonContinuation(this.composer, this.$json, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast; the copy runs immediately with Unit.
        return ((StyleJsonContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
