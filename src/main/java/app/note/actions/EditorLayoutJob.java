/*
 * Coroutine job that reads the current editor height from the owner's EditTextComposer and
 * launches a ResizeFrameCoroutine with that height. invoke builds a fresh instance through create
 * and runs invokeSuspend once with Unit. The body never suspends, so the resize work happens in
 * the separately launched coroutine.
 */
package app.note.actions;

import coroutine.CoroutineLauncher;

public final class EditorLayoutJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Owner whose composer is measured; the same owner is handed to the resize coroutine.
     */
    public final AudioRecordingPart recorder;

    public EditorLayoutJob(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EditorLayoutJob(this.recorder, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        EditorLayoutJob job = (EditorLayoutJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any composer is read.
        kotlin.ResultKt.throwOnFailure(result);
        AudioRecordingPart audioRecordingPart = this.recorder;
        // The height is read at the moment the job runs, so a layout change after launch is still
        // picked up.
        int editorHeight = audioRecordingPart.getEditComposer().getEditorHeight();
        kotlin.jvm.functions.Function2 block = new ResizeFrameCoroutine(editorHeight, audioRecordingPart, null);
        CoroutineLauncher.launch(block);
        return kotlin.Unit.INSTANCE;
    }
}
