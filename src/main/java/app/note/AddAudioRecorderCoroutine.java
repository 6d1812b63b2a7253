/*
 * Inserts an audio recorder block into a text note at the activity's cursor. It logs, moves the
 * composer's cursor, inserts a newline, runs the composer's insertAudioRecorder script at the new
 * index, and then moves past the block. The activity's cursor index is the shared state: it goes
 * up by one after the newline and by one after the block, so each composer call reads the updated
 * value. The composer field is read again before each call, and if it is null the
 * uninitialized-property error for composer is thrown.
 */
package app.note;

import android.util.Log;

import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import app.settings.LogTags;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AddAudioRecorderCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;

    @Override
    public final Continuation create(Continuation continuation) {
        // Each invocation gets a fresh instance that keeps the activity and takes the new
        // continuation.
        return new AddAudioRecorderCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object) {
        // Runs the body at once with Unit as the prior result. The body has no suspension point,
        // so the whole insertion finishes inside this call.
        AddAudioRecorderCoroutine coroutine = (AddAudioRecorderCoroutine) create((Continuation) object);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String msg2;
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the resumed result carries a failure; Unit passes through.
        kotlin.ResultKt.throwOnFailure(result);

        StringBuilder msg = new StringBuilder("LAT: addAudioRecorder");

        String tag = LogTags.getTag();
        msg2 = msg.toString();
        Log.d(tag, msg2 == null ? "null" : msg2);

        TextNoteActivity textNoteActivity = this.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;
        if (editTextComposer != null) {
            editTextComposer.moveCursorTo(textNoteActivity.getCursorIndex());

            EditTextComposer editTextComposer1 = textNoteActivity.composer;
            if (editTextComposer1 != null) {
                // The newline goes at the current index, and the index then moves one past it; for
                // example, cursor 10 inserts at 10 and becomes 11.
                editTextComposer1.insertText(textNoteActivity.getCursorIndex(), "\n");
                textNoteActivity.setCursorIndex(textNoteActivity.getCursorIndex() + 1);

                EditTextComposer editTextComposer2 = textNoteActivity.composer;
                if (editTextComposer2 != null) {
                    int i = textNoteActivity.getCursorIndex();
                    editTextComposer2.moveCursorTo(i);

                    EditTextComposer editTextComposer3 = textNoteActivity.composer;
                    if (editTextComposer3 != null) {
                        // The script receives the updated index as its only argument.
                        editTextComposer3.callScript("insertAudioRecorder", new Object[]{textNoteActivity.getCursorIndex()}, null);

                        EditTextComposer editTextComposer4 = textNoteActivity.composer;
                        if (editTextComposer4 != null) {
                            // The composer cursor is moved one past the block before the stored
                            // index is raised, so both end at the same value: 11 becomes 12.
                            editTextComposer4.moveCursorTo(textNoteActivity.getCursorIndex() + 1);
                            textNoteActivity.setCursorIndex(textNoteActivity.getCursorIndex() + 1);

                            return Unit.INSTANCE;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("composer");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("composer");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("composer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }

    public AddAudioRecorderCoroutine(TextNoteActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

}
