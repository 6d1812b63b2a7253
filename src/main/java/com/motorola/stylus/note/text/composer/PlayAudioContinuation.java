/*
 * A coroutine body that passes an audio name to the callback's showMessage. With
 * TextNoteEditorCallback as the callback, this starts transcription of that audio on the activity.
 * It does nothing when no callback is attached.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class PlayAudioContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer $composer;
    public final String $audioName;

    public PlayAudioContinuation(EditTextComposer $composer, String $audioName, Continuation $completion) {
        super(2, $completion);
        this.$composer = $composer;
        this.$audioName = $audioName;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the callback is reached.
        kotlin.ResultKt.throwOnFailure($result);
        NoteWebBridge callback = this.$composer.getCallback();
        if (callback != null) {
            callback.showMessage(this.$audioName);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Copies the composer and audio name onto a new instance bound to the given continuation.
        return new PlayAudioContinuation(this.$composer, this.$audioName, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast; the copy runs immediately with Unit.
        return ((PlayAudioContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
