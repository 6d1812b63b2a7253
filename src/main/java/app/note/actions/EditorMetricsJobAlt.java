package app.note.actions;

/**
 * Caches the editor's current height and width on the recording part, the same as
 * EditorMetricsJob.
 */
public final class EditorMetricsJobAlt extends yf.i_2 implements eg.p_2 {

    public final AudioRecordingPart recorder;

    public EditorMetricsJobAlt(AudioRecordingPart audioRecordingPart, wf.e_2 continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // yf.i_2
    public final wf.e_2 create(Object obj, wf.e_2 continuation) {
        return new EditorMetricsJobAlt(this.recorder, continuation);
    }

    @Override // eg.p_2
    public final Object invoke(Object obj, Object obj2) {
        EditorMetricsJobAlt job = (EditorMetricsJobAlt) create((og.z_2) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object obj) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(obj);
        AudioRecordingPart audioRecordingPart = this.recorder;
        // Values are read when the job runs, so they match the layout at that time.
        int editorHeight = audioRecordingPart.getEditComposer().getEditorHeight();
        audioRecordingPart.editorHeight = editorHeight;
        AudioRecordingPart audioRecordingPart2 = this.recorder;
        int width = audioRecordingPart2.getEditComposer().getWidth();
        audioRecordingPart2.editorWidth = width;
        return sf.l_2.a;
    }
}
