package app.note.actions;

import app.log.AppLog;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.NoteLayerOwner;

/**
 * Refreshes the toolbar of the hosting merged-notes screen.
 */
public final class MergedNotesRefreshJob extends yf.i_2 implements eg.p_2 {

    public final AudioRecordingPart recorder;

    public MergedNotesRefreshJob(AudioRecordingPart audioRecordingPart, wf.e_2 continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // yf.i_2
    public final wf.e_2 create(Object obj, wf.e_2 continuation) {
        return new MergedNotesRefreshJob(this.recorder, continuation);
    }

    @Override // eg.p_2
    public final Object invoke(Object obj, Object obj2) {
        MergedNotesRefreshJob job = (MergedNotesRefreshJob) create((og.z_2) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object result) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(result);
        NoteLayerOwner noteLayerOwner = this.recorder.owner;
        // The cast assumes the owner's host is a MergedNotesActivity; any other host throws
        // ClassCastException.
        MergedNotesActivity activity = (MergedNotesActivity) AppLog.getHost(noteLayerOwner);
        activity.updateToolbarState();
        return sf.l_2.a;
    }
}
