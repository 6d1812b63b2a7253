/*
 * Drains queued transcript strings from the owner's audio data queue into updateTranscript. If the
 * recognizer has stopped and a flush was requested, it then sends a final empty update and resets
 * the recording state. Each queued item is passed with the flag false, so only the closing call
 * carries the flush flag.
 */
package app.note.actions;

import android.util.Log;
import app.settings.LogTags;

public final class FlushAudioBufferJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

    /**
     * When true, and the recognizer has stopped, the job closes the session after draining.
     */
    public final boolean flush;

    public final AudioRecordingPart recorder;

    public FlushAudioBufferJob(AudioRecordingPart audioRecordingPart, boolean flush, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.recorder = audioRecordingPart;
        this.flush = flush;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new FlushAudioBufferJob(this.recorder, this.flush, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FlushAudioBufferJob job = (FlushAudioBufferJob) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The loop ends as soon as the queue is empty or recording is no longer active. Items
        // still queued at that point stay in the queue unless the closing block below clears it.
        while (this.recorder.getAudioDataQueue().peek() != null && this.recorder.getRecordingActive()) {
            try {
                if (false) {
                    throw new InterruptedException();
                }
                String str = (String) this.recorder.getAudioDataQueue().peek();
                // The head is peeked and then removed, so each string is taken once and in order.
                this.recorder.getAudioDataQueue().remove();
                kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                this.recorder.updateTranscript(str, false);
            } catch (InterruptedException e) {
                String tag = LogTags.tag();
                String TAG = "LAT: AudioRecordBuffer error: " + e;
                Log.d(tag, TAG != null ? TAG.toString() : "null");
            }
        }
        // Without both conditions the job only drains the queue, and the recording flags are left
        // as they were.
        if (this.recorder.getRecognizerStopped() && this.flush) {
            // The empty text with flush true closes the transcript. The queue is then cleared and
            // both flags are reset before audioRecordingStopped runs, so that callback sees
            // recording as inactive.
            this.recorder.updateTranscript("", this.flush);
            this.recorder.getAudioDataQueue().clear();
            this.recorder.setRecognizerStopped(false);
            this.recorder.setRecordingActive(false);
            this.recorder.audioRecordingStopped();
        }
        return kotlin.Unit.INSTANCE;
    }
}
