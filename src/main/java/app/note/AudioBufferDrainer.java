/*
 * Coroutine that moves queued transcript strings from the activity's queue into the note, one at a
 * time, appending each with the final flag false. The loop stops once the queue is empty or live
 * transcription has been switched off. Only when recording has finished and clearQueue is set does
 * it append an empty final chunk, drop whatever is still queued, reset both flags and call the
 * activity's finish callback.
 */
package app.note;

import android.util.Log;

import app.settings.LogTags;
import com.motorola.stylus.note.text.TextNoteActivity;

/**
 * Coroutine that drains the queued audio text into the note and, on the final pass,
 * flushes and finishes the recording state.
 *
 * @property activity The [TextNoteActivity] instance.
 * @property clearQueue Boolean indicating whether to clear the queue after processing.
 */
public final class AudioBufferDrainer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final TextNoteActivity activity;
    /**
     * True for the pass that should close the session; false passes only drain.
     */
    public final boolean clearQueue;

    public AudioBufferDrainer(TextNoteActivity activity, boolean clearQueue, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
        this.clearQueue = clearQueue;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new AudioBufferDrainer(this.activity, this.clearQueue, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        AudioBufferDrainer coroutine = (AudioBufferDrainer) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        // Drain buffer loop
        while (this.activity.getTranscriptQueue().peek() != null && this.activity.getLiveTranscriptionActive()) {
            try {
                // Reads the head before removing it; the loop condition has just seen a non-null
                // head.
                String nextText = (String) this.activity.getTranscriptQueue().peek();
                this.activity.getTranscriptQueue().remove();
                kotlin.jvm.internal.Intrinsics.checkNotNull(nextText);
                this.activity.appendTranscript(nextText, false);
            } catch (Exception e) {
                // Only an interruption is logged; anything else propagates.
                if (!(e instanceof InterruptedException)) {
                    throw e;
                }
                // An InterruptedException is only logged, and the loop goes on with the next
                // queued string.
                Log.d(LogTags.getTag(), "LAT: AudioRecordBuffer error: " + e);
            }
        }

        if (this.activity.getRecordingFinished() && this.clearQueue) {
            // An empty string with the final flag true follows the drained text, so the last
            // appendTranscript call carries the final flag.
            this.activity.appendTranscript("", this.clearQueue);
            // Anything still queued, for example when live transcription stopped mid-drain, is
            // discarded rather than appended.
            this.activity.getTranscriptQueue().clear();
            this.activity.setRecordingFinished(false);
            this.activity.setLiveTranscriptionActive(false);
            // Both flags are reset before the callback, so onRecordingFinished sees recording not
            // finished and live transcription inactive.
            this.activity.onRecordingFinished();
        }

        return kotlin.Unit.INSTANCE;
    }
}
