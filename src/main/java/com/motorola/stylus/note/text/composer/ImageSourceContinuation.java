/*
 * A coroutine body run for an image reference. It resolves the image's relative path to an
 * absolute one through the callback's evaluate, then hands both paths to putPair. In
 * TextNoteEditorCallback, putPair opens the image options dialog or the image viewer. Without a
 * callback nothing happens.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ImageSourceContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer composer;
    public final String $relativePath;

    public ImageSourceContinuation(EditTextComposer $composer, String $relativePath, Continuation $completion) {
        super(2, $completion);
        this.composer = $composer;
        this.$relativePath = $relativePath;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before any path is resolved.
        kotlin.ResultKt.throwOnFailure($result);
        NoteWebBridge callback = this.composer.getCallback();
        if (callback != null) {
            String relativePath = this.$relativePath;
            // A null relative path throws here instead of reaching evaluate.
            Intrinsics.checkNotNull(relativePath);
            String absolutePath = callback.evaluate(relativePath);
            // putPair runs only when resolution produced a path, with the relative path as key and
            // the absolute one as value.
            if (absolutePath != null) {
                callback.putPair(relativePath, absolutePath);
            }
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ImageSourceContinuation(this.composer, this.$relativePath, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast; the copy runs immediately with Unit.
        return ((ImageSourceContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
