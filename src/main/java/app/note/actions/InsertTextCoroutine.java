package app.note.actions;

import app.common.AppLog;
import app.continuation.Continuation;
import app.coroutine.lambda.SuspendLambdaBase;
import app.draw.DrawViewModel;
import app.functions.Function1;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.notes.Intrinsics;
import app.reflect.KProperty;

import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.MergedNoteData;
import com.motorola.stylus.note.NoteContent;

/**
 * Coroutine body that inserts the transcribed text at the recording's line and marks the note
 * dirty.
 */
public final class InsertTextCoroutine extends SuspendLambdaBase implements Function1 {
    public final AudioRecordingPart editor;
    public final String text;

    public InsertTextCoroutine(AudioRecordingPart audioRecordingPart, String str, Continuation continuation) {
        super(1, continuation);
        this.editor = audioRecordingPart;
        this.text = str;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        InsertTextCoroutine insertTextCoroutineCreate = (InsertTextCoroutine) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        insertTextCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Continuation create(Continuation continuation) {
        return new InsertTextCoroutine(this.editor, this.text, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        MergedNoteData mergedNoteData;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        KProperty[] kPropertyArr = AudioRecordingPart.propertyDelegates;
        AudioRecordingPart audioRecordingPart = this.editor;
        // The text is inserted at lineIndex with the recording time, and the cursor then moves to
        // that same line.
        audioRecordingPart.getEditComposer().insertAudio(audioRecordingPart.lineIndex, this.text, audioRecordingPart.recordingTime);
        audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex);
        // When the view model has no note content, nothing is marked dirty and the insert is still
        // kept.
        NoteContent noteContent = (NoteContent) ((DrawViewModel) ((MergedNotesActivity) AppLog.unwrap(audioRecordingPart.host))
                .getViewModel()).noteContent;
        if (noteContent != null) {
            mergedNoteData = (MergedNoteData) noteContent;
        } else {
            mergedNoteData = null;
        }
        if (mergedNoteData != null) {
            // Marking the note dirty makes the inserted text count as an unsaved change.
            mergedNoteData.setDirty(true);
        }
        return Unit.INSTANCE;
    }
}
