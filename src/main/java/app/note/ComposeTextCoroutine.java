/*
 * Inserts recorded audio into a text note at the cursor. It passes the text and the activity's
 * recording duration to the composer, moves the composer cursor to the stored index, and marks the
 * note as containing audio. The composer field is read before each use, and if it is null the
 * uninitialized-property error is thrown.
 */
package app.note;

import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ComposeTextCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final String text;

    @Override
    public final Continuation create(Continuation continuation) {
        return new ComposeTextCoroutine(activity, text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Runs the body at once on a new instance; the body has no suspension point, so the
        // insertion completes inside this call.
        ComposeTextCoroutine coroutine = (ComposeTextCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ComposeTextCoroutine composeTextCoroutine = this;
        TextNoteActivity textNoteActivity = composeTextCoroutine.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;

        if (editTextComposer != null) {
            // The stored cursor index is not advanced here, so the cursor is then set to the same
            // index the audio was inserted at.
            editTextComposer.insertAudio(textNoteActivity.getCursorIndex(), composeTextCoroutine.text, textNoteActivity.getRecordingDuration());

            EditTextComposer editTextComposer2 = textNoteActivity.composer;
            if (editTextComposer2 != null) {
                editTextComposer2.moveCursorTo(textNoteActivity.getCursorIndex());

                // The view model's note must be a text note or this cast throws.
                NoteTextContent noteText = (NoteTextContent) textNoteActivity.getViewModel().note;
                // A null note only skips the audio flag, because the audio has already been
                // inserted.
                if (noteText != null) {
                    noteText.setHasAudio(true);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("composer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }

    public ComposeTextCoroutine(TextNoteActivity activity, String str, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.text = str;
    }

}
