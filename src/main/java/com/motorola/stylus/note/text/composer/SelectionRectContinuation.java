/*
 * A coroutine body that parses two JSON strings into rectangles with the JavaScript interface's
 * parseRect. It shows the composer's table handle popup for those rectangles, then requests a
 * redraw. Unlike the callback-based bodies, it talks to the composer directly. Any failure,
 * including a JSONException from malformed input, leaves invokeSuspend unchanged.
 */
package com.motorola.stylus.note.text.composer;

import android.graphics.RectF;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class SelectionRectContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer.EditorJavaScriptInterface jsInterface;
    public final String $json;
    public final String $v;
    public final EditTextComposer composer;

    public SelectionRectContinuation(EditTextComposer.EditorJavaScriptInterface jsInterface, String json, String v, EditTextComposer composer, Continuation completion) {
        super(2, completion);
        this.jsInterface = jsInterface;
        this.$json = json;
        this.$v = v;
        this.composer = composer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            kotlin.ResultKt.throwOnFailure($result);
            // Both strings must be JSON objects. The first is parsed before the second, so a
            // malformed first string stops the body before the second is read.
            JSONObject object = new JSONObject(this.$json);
            RectF firstRect = this.jsInterface.parseRect(object);
            RectF secondRect = this.jsInterface.parseRect(new JSONObject(this.$v));
            this.composer.showTableHandlePopup(firstRect, secondRect);
            // postInvalidate may be called off the UI thread; it schedules the redraw for the
            // view's thread.
            this.composer.postInvalidate();
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The catch adds no handling; it only lets checked exceptions pass out of
            // invokeSuspend.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked, so the same throwable is thrown as it was. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new SelectionRectContinuation(this.jsInterface, this.$json, this.$v, this.composer, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SelectionRectContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
