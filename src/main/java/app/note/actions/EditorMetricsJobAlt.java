package app.note.actions;

/**
 * Coroutine job that copies the editor composer's current height and then its width into the
 * owning AudioRecordingPart. It matches EditorMetricsJob step for step. invoke creates a new
 * instance for the continuation and runs invokeSuspend once with Unit, and the body never
 * suspends.
 */
public final class EditorMetricsJobAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Owner that is both read through its composer and written through its size setters.
     */
    public final AudioRecordingPart recorder;

    public EditorMetricsJobAlt(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EditorMetricsJobAlt(this.recorder, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        EditorMetricsJobAlt job = (EditorMetricsJobAlt) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption rethrows here, so neither size is updated.
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingPart audioRecordingPart = this.recorder;
        // Height is stored before width, and both are read when the job runs, not when it was
        // created.
        int editorHeight = audioRecordingPart.getEditComposer().getEditorHeight();
        audioRecordingPart.setEditorHeight(editorHeight);
        AudioRecordingPart audioRecordingPart2 = this.recorder;
        // The width comes from the composer's getWidth, while the height comes from
        // getEditorHeight.
        int width = audioRecordingPart2.getEditComposer().getWidth();
        audioRecordingPart2.setEditorWidth(width);
        return kotlin.Unit.INSTANCE;
    }
}
