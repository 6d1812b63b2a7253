package app.note.actions;

import android.util.Log;
import app.settings.LogTags;

/**
 * Drains queued transcript text into the note and, when flushing after a save, finalizes the
 * recording.
 */
public final class FlushAudioBufferJob extends yf.i_2 implements eg.l_2 {

    public final boolean flush;

    public final AudioRecordingPart recorder;

    public FlushAudioBufferJob(AudioRecordingPart audioRecordingPart, boolean flush, wf.e_2 continuation) {
        super(1, continuation);
        this.recorder = audioRecordingPart;
        this.flush = flush;
    }

    @Override // yf.i_2
    public final wf.e_2 create(wf.e_2 continuation) {
        return new FlushAudioBufferJob(this.recorder, this.flush, continuation);
    }

    @Override // eg.l_2
    public final Object invoke(Object obj) {
        FlushAudioBufferJob job = (FlushAudioBufferJob) create((wf.e_2) obj);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object result) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(result);
        // Draining stops as soon as recording becomes inactive, leaving any remaining entries
        // queued.
        while (this.recorder.pendingTexts.peek() != null && this.recorder.recordingActive) {
            try {
                if (false) {
                    throw new InterruptedException();
                }
                // Peek then remove, so an entry is consumed only once it is known to exist.
                String str = (String) this.recorder.pendingTexts.peek();
                this.recorder.pendingTexts.remove();
                na.k0_2.p(str);
                this.recorder.writeAudioText(str, false);
            } catch (InterruptedException e) {
                String tag = LogTags.tag();
                String TAG = "LAT: AudioRecordBuffer error: " + e;
                Log.d(tag, TAG != null ? TAG.toString() : "null");
            }
        }
        // Finalization needs both a saved audio file and a flush request; the empty write carries
        // the flush flag.
        if (this.recorder.audioSaved && this.flush) {
            this.recorder.writeAudioText("", this.flush);
            // Clears leftovers and resets both flags before the stop callback so it sees a
            // finished state.
            this.recorder.pendingTexts.clear();
            this.recorder.audioSaved = false;
            this.recorder.recordingActive = false;
            this.recorder.onRecordingStopped();
        }
        return sf.l_2.a;
    }
}
