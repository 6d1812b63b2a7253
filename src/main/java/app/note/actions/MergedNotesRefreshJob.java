/*
 * Coroutine job that asks the hosting MergedNotesActivity to refresh its toolbar state. The
 * activity is resolved from the owner's NoteLayerOwner through HostUtils.activityOf and then cast.
 * Any other host type fails with a ClassCastException. invoke runs the body once, without
 * suspending.
 */
package app.note.actions;

import host.HostUtils;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.NoteLayerOwner;

public final class MergedNotesRefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Owner whose NoteLayerOwner leads to the host activity.
     */
    public final AudioRecordingPart recorder;

    public MergedNotesRefreshJob(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MergedNotesRefreshJob(this.recorder, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        MergedNotesRefreshJob job = (MergedNotesRefreshJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption rethrows before the activity is touched.
        kotlin.ResultKt.throwOnFailure(result);
        NoteLayerOwner noteLayerOwner = this.recorder.owner;
        // The activity is looked up each time the job runs rather than stored, so the current host
        // is used.
        MergedNotesActivity activity = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner);
        activity.updateToolbarState();
        return kotlin.Unit.INSTANCE;
    }
}
