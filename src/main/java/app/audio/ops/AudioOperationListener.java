/*
 * Callbacks through which AudioOperation reports recording and playback changes, each carrying the
 * affected AudioNote.Audio, along with progress, tick, error and raw audio-data events.
 */
package app.audio.ops;

import com.motorola.stylus.note.audio.AudioNote;

public interface AudioOperationListener {
    /**
     * Receives a segment of raw audio bytes as a byte array.
     */
    void onAudioData(byte[] pcmSegment);
    void onAudioError(AudioPlayState error, AudioNote.Audio audio);
    void onAudioProgress(long progress, AudioPlayState playing, AudioNote.Audio audio);

    void onPlaybackPaused(AudioNote.Audio audio);
    void onPlaybackResumed(AudioNote.Audio audio);
    void onPlaybackStarted(AudioNote.Audio pendingSavedAudio);
    void onPlaybackStopped(AudioNote.Audio audio);
    void onRecordingPaused(AudioNote.Audio audio);

    void onRecordingSaved(AudioNote.Audio audio);
    void onRecordingStarted(AudioNote.Audio audio);
    void onRecordingStopped(AudioNote.Audio audio);
    void onRecordingTick(long timeRecordedSecs);
}
