/*
 * A coroutine body that asks the composer's NoteWebBridge callback, through setFlag, to confirm
 * deleting an audio clip, passing the clip name and the checked flag. In TextNoteEditorCallback
 * this shows the delete-audio dialog. create copies the captured values onto a new instance for
 * the given continuation, and invoke runs that copy immediately.
 */
package com.motorola.stylus.note.text.composer;

import app.note.actions.NoteWebBridge;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteAudioDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditTextComposer $composer;
    public final String $audioName;
    public final boolean $checked;

    public DeleteAudioDialogContinuation(EditTextComposer $composer, String $audioName, boolean checked, Continuation $completion) {
        super(2, $completion);
        this.$composer = $composer;
        this.$audioName = $audioName;
        this.$checked = checked;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume result is rethrown before the dialog is requested.
        kotlin.ResultKt.throwOnFailure($result);
        NoteWebBridge callback = this.$composer.getCallback();
        // Nothing happens when no callback is attached.
        if (callback != null) {
            callback.setFlag(this.$audioName, this.$checked);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new DeleteAudioDialogContinuation(this.$composer, this.$audioName, this.$checked, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The scope argument is only cast and passed on; the fresh copy runs with Unit.
        return ((DeleteAudioDialogContinuation) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
