package app.note.actions;

import app.launcher.CoroutineLauncher;

/**
 * Resizes the surrounding frame to match the editor height.
 */
public final class EditorLayoutJob extends yf.i_2 implements eg.p_2 {

    public final AudioRecordingPart recorder;

    public EditorLayoutJob(AudioRecordingPart audioRecordingPart, wf.e_2 continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // yf.i_2
    public final wf.e_2 create(Object obj, wf.e_2 continuation) {
        return new EditorLayoutJob(this.recorder, continuation);
    }

    @Override // eg.p_2
    public final Object invoke(Object obj, Object obj2) {
        EditorLayoutJob job = (EditorLayoutJob) create((og.z_2) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object result) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(result);
        AudioRecordingPart audioRecordingPart = this.recorder;
        // The height is read when this job runs, so the resize uses the current layout.
        int editorHeight = audioRecordingPart.getEditComposer().getEditorHeight();
        eg.p_2 block = new ResizeFrameCoroutine(editorHeight, audioRecordingPart, null);
        CoroutineLauncher.launch(block);
        return sf.l_2.a;
    }
}
