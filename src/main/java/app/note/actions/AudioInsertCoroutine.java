/*
 * Inserts an audio recorder widget into the note editor as a one-shot coroutine body that never
 * suspends. invokeSuspend opens a blank line at the recording part's lineIndex and calls the page
 * script insertAudioRecorder at the new index. It then leaves lineIndex pointing past the
 * recorder. create copies only the shared AudioRecordingPart, so every run reads and advances the
 * same lineIndex.
 */
package app.note.actions;

import android.util.Log;


import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.jvm.internal.Intrinsics;

import app.settings.LogTags;

import com.motorola.stylus.note.text.composer.EditComposer;
import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class AudioInsertCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Shared with the caller; each run reads its lineIndex and advances it twice.
     */
    public final AudioRecordingPart editor;

    public AudioInsertCoroutine(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.editor = audioRecordingPart;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        // Builds a fresh instance through create and runs its body to completion in this call,
        // always returning Unit.
        AudioInsertCoroutine audioInsertCoroutineCreate = (AudioInsertCoroutine) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        audioInsertCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new AudioInsertCoroutine(this.editor, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        EditComposer editComposer;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Log.d(LogTags.tag(), "LAT: addAudioRecorder");
        Object[] args = new Object[1];
        AudioRecordingPart audioRecordingPart = this.editor;
        audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex);
        // Inserting a newline at lineIndex and then incrementing gives the recorder its own line:
        // with lineIndex 3, the newline goes in at 3 and the recorder at 4.
        audioRecordingPart.getEditComposer().insertText(audioRecordingPart.lineIndex, "\n");
        audioRecordingPart.lineIndex++;
        audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex);
        editComposer = audioRecordingPart.getEditComposer();
        int i10 = audioRecordingPart.lineIndex;
        args[0] = i10;
        editComposer.callScript("insertAudioRecorder", args, null);
        // Moving the cursor below the recorder and advancing again means a run starting at 3 ends
        // with lineIndex 5, ready for the next insertion.
        audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex + 1);
        audioRecordingPart.lineIndex++;
        return kotlin.Unit.INSTANCE;
    }
}
