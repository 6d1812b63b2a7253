/*
 * Holds the suspended state of AudioRecordingPart.copyAudioFile, with note and file slots kept
 * alongside label and the last resumed value.
 */
package app.note.actions;

import com.motorola.stylus.note.NoteContent;

import java.io.File;

public final class SaveNoteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public NoteContent note;

    public File file;

    public Object result;

    public int label;

    public final AudioRecordingPart recorder;

    public SaveNoteContinuation(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.recorder = audioRecordingPart;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null for both leading arguments, and this object carries the resume
        // state, with the top bit of label set.
        return this.recorder.copyAudioFile(null, null, this);
    }
}
