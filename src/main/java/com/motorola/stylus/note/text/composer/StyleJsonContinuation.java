package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import core.UnitValue;

import coroutines.CoroutineContinuation;

import functions.TwoArgFunction;

import app.coroutine.lambda.SuspendLambdaBase;

import org.json.JSONObject;

import runtime.RuntimeChecks;

import scope.ScopeHandle;

/**
 * Parses the style JSON and forwards it to sendEvent for the toolbar.
 */
public final class StyleJsonContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public final EditTextComposer composer;
    public final String $json;

    public StyleJsonContinuation(EditTextComposer composer, String json, CoroutineContinuation completion) {
        super(2, completion);
        this.composer = composer;
        this.$json = json;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            RuntimeChecks.throwOnFailure($result);
            NoteWebBridge callback = this.composer.getCallback();
            if (callback != null) {
                // Malformed JSON throws here and is passed on without being wrapped.
                callback.sendEvent(new JSONObject(this.$json));
            }

            return UnitValue.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final CoroutineContinuation create(Object value, CoroutineContinuation $completion) {
        return new StyleJsonContinuation(this.composer, this.$json, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StyleJsonContinuation) this.create((ScopeHandle) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }
}
