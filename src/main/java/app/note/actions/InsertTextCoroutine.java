/*
 * Inserts an audio entry into the editor at the recording part's line and flags the open note as
 * modified. It passes the given text and the part's recording time to insertAudio and moves the
 * cursor to that same line. It then fetches the note held by the host activity's view model.
 * lineIndex is read but not advanced.
 */
package app.note.actions;

import host.HostUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.jvm.internal.Intrinsics;


import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.MergedNoteData;
import com.motorola.stylus.note.NoteContent;

public final class InsertTextCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final AudioRecordingPart editor;
    /**
     * Passed as-is to insertAudio together with the recording time.
     */
    public final String text;

    public InsertTextCoroutine(AudioRecordingPart audioRecordingPart, String str, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.editor = audioRecordingPart;
        this.text = str;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        InsertTextCoroutine insertTextCoroutineCreate = (InsertTextCoroutine) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        insertTextCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new InsertTextCoroutine(this.editor, this.text, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        MergedNoteData mergedNoteData;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingPart audioRecordingPart = this.editor;
        audioRecordingPart.getEditComposer().insertAudio(audioRecordingPart.lineIndex, this.text, audioRecordingPart.getRecordingTime());
        audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex);
        // The host activity must be a MergedNotesActivity or this cast throws, after the audio has
        // already been inserted.
        NoteContent noteContent = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(audioRecordingPart.owner))
                .getNoteViewModel().note;
        // With no note loaded the modified flag is not set, although the audio is already in the
        // editor.
        if (noteContent != null) {
            // A non-null note must also be a MergedNoteData, or this cast throws.
            mergedNoteData = (MergedNoteData) noteContent;
        } else {
            mergedNoteData = null;
        }
        if (mergedNoteData != null) {
            mergedNoteData.setModified(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
