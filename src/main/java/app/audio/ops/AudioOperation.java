/*
 * Drives one recorder and one player through a shared state value and records each transition in
 * stateHistory. Each public action first checks the current state, then sets a numeric state on
 * the affected AudioNote.Audio, acts on the recorder or player, moves the state through setState,
 * and finally notifies the AudioOperationListener. A call that does not fit the current state
 * returns without effect, and the two pause methods report this by returning false. Once the state
 * lets a call through, playback calls throw if currentPlayAudio is unset, and recording calls
 * throw if pendingSavedAudio is unset.
 */
package app.audio.ops;

import android.content.Context;
import android.util.Log;

import app.aicore.LiveTranscriptionViewModel;
import app.audio.AudioRecorder;
import app.audio.AudioStatus;
import app.audio.TimedMediaPlayer;
import coroutine.CoroutineLauncher;
import app.settings.Logger2;
import app.stylus.FeatureFlags;

import com.motorola.stylus.note.audio.AudioNote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;



public final class AudioOperation {
    public AudioRecorder recorder;
    public TimedMediaPlayer player;
    public AudioState state;
    /**
     * Cleared by ResetRecordingFlagAction, which startRecording launches when the new recorder
     * needs transcription.
     */
    public boolean busy;
    public final AudioOperationListener ui;
    /**
     * Starts as [IDLE] and is reset to [IDLE] when cleared, so it always holds at least one entry.
     */
    public final ArrayList stateHistory;
    public AudioNote.Audio currentPlayAudio;
    public AudioNote.Audio pendingSavedAudio;
    public final ByteArrayOutputStream byteBuffer;
    public long lastPosition;
    /**
     * Set to the live-transcription context length times 32000, so a length of 3 gives 96000.
     */
    public final int bufferSize;
    /**
     * Passed into each AudioRecorder that startRecording builds.
     */
    public Context context;
    public LiveTranscriptionViewModel sessionInfo;

    public AudioOperation(AudioOperationListener ui) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ui, "ui");
        this.ui = ui;
        this.stateHistory = new ArrayList<>();
        this.byteBuffer = new ByteArrayOutputStream();
        this.bufferSize = FeatureFlags.getLiveTranscriptionContextLength() * 32000;
        this.lastPosition = -1L;
        this.state = AudioState.IDLE;
        stateHistory.add(AudioState.IDLE);
    }

    /**
     * Returns false and changes nothing unless the state is PLAYING. A null player is skipped, but
     * the state still moves to PLAYING_PAUSED and the listener is still told.
     */
    public final boolean pausePlaying() {
        TimedMediaPlayer timedPlayer;
        if (state != AudioState.PLAYING) {
            return false;
        }

        AudioNote.Audio current = currentPlayAudio;
        // Throws as Kotlin does when a lateinit property is read before it is set.
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");
        current.setState(5);

        timedPlayer = player;
        if (timedPlayer != null) timedPlayer.pause();

        setState(AudioState.PLAYING_PAUSED);
        // Checked again before the callback, in the same way as above.
        current = currentPlayAudio;
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");

        ui.onPlaybackPaused(current);
        return true;
    }

    /**
     * Returns false unless the state is RECORDING. Pausing sets the recorder's status to paused
     * and stops its timer; it does not call a stop method. If recorder is null, the state change
     * and the callback still happen.
     */
    public final boolean pauseRecording() {
        AudioRecorder activeRecorder;
        if (state != AudioState.RECORDING) {
            return false;
        }

        AudioNote.Audio saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");
        saved.setState(2);

        activeRecorder = recorder;
        if (activeRecorder != null) {
            Logger2.log("AudioRecorder", "pause, status: " + activeRecorder.getAudioStatus());
            activeRecorder.setAudioStatus(AudioStatus.STATUS_PAUSED);
            activeRecorder.setTimerRunning(false);
        }

        setState(AudioState.RECORDING_PAUSED);
        saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        ui.onRecordingPaused(saved);
        return true;
    }

    /**
     * Does nothing unless the state is PLAYING_PAUSED. It restarts the player with start() and
     * reports through onPlaybackResumed.
     */
    public final void resumePlaying() {
        TimedMediaPlayer timedPlayer;
        if (state != AudioState.PLAYING_PAUSED) return;

        AudioNote.Audio current = currentPlayAudio;
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");
        current.setState(4);

        timedPlayer = player;
        if (timedPlayer != null) timedPlayer.start();

        setState(AudioState.PLAYING);
        current = currentPlayAudio;
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");

        ui.onPlaybackResumed(current);
    }

    /**
     * Does nothing unless the state is RECORDING_PAUSED. It resumes through the recorder's start()
     * and reports through onRecordingStarted, not through onRecordingSaved, which startRecording
     * uses.
     */
    public final void resumeRecording() {
        AudioRecorder activeRecorder;
        if (state != AudioState.RECORDING_PAUSED) return;

        AudioNote.Audio saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        saved.setState(1);
        activeRecorder = recorder;
        if (activeRecorder != null) activeRecorder.start();

        setState(AudioState.RECORDING);
        saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        ui.onRecordingStarted(saved);
    }

    /**
     * Sets the state and appends it to the history on every call, so the history only grows until
     * it is collapsed on a return to IDLE.
     */
    public final void setState(AudioState newState) {
        ArrayList<AudioState> thisState;
        AudioState last;
        boolean hasPlaying;
        int recordingCount, pausedCount;

        Log.d("AudioOperationImpl", "setState: old=" + state + ", new=" + newState);
        state = newState;
        thisState = stateHistory;
        thisState.add(newState);
        // Always equals newState, because newState was just appended.
        last = thisState.get(thisState.size() - 1);
        // Once the history returns to idle, a playback that happened while a recording
        // was paused restores the paused recording; otherwise the history is reset.
        if (last == AudioState.IDLE && stateHistory.size() > 2) {
            hasPlaying = false;
            for (AudioState s : thisState) {
                if (s == AudioState.PLAYING) {
                    hasPlaying = true;
                    break;
                }
            }
            recordingCount = 0;
            pausedCount = 0;
            for (AudioState s : thisState) {
                if (s == AudioState.RECORDING) recordingCount++;
                if (s == AudioState.RECORDING_PAUSED) pausedCount++;
            }
            // Worked example: the history [IDLE, RECORDING, RECORDING_PAUSED, PLAYING, IDLE] has a
            // PLAYING entry, and its recording and paused counts are 1 and 1, giving 0. The else
            // branch runs, so the history becomes [IDLE, RECORDING, RECORDING_PAUSED, PLAYING,
            // RECORDING_PAUSED]. By contrast, [IDLE, RECORDING, IDLE] has no PLAYING entry and
            // resets to [IDLE].
            if (!hasPlaying || recordingCount - pausedCount > 0) {
                thisState.clear();
                thisState.add(AudioState.IDLE);
            } else {
                // Drops the trailing IDLE before recursing. The recursive call appends
                // RECORDING_PAUSED rather than IDLE, so it cannot recurse again.
                kotlin.collections.CollectionsKt.removeLast(thisState);
                setState(AudioState.RECORDING_PAUSED);
            }
        }

        Log.d("AudioOperationImpl", "statePath=" + thisState);
    }

    /**
     * Takes ownership of audio as pendingSavedAudio and builds a recorder for filePath. The
     * recorder's progress, completion and chunk callbacks all point back at this object. It starts
     * recording without checking the current state.
     */
    public final void startRecording(AudioNote.Audio audio,
                                     String filePath,
                                     long maxDurationMs,
                                     boolean enableLogging) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audio, "what");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filePath, "filePath");

        pendingSavedAudio = audio;
        audio.setState(1);

        AudioRecorder newRecorder = new AudioRecorder(
                context, new File(filePath), maxDurationMs,
                new RecordingProgressCallback(this),
                new RecordCompleteCallback(this),
                new AudioChunkCallback(this, enableLogging),
                enableLogging
        );

        if (newRecorder.isTranscriptionNeeded()) {
            // Runs the coroutine that sets busy back to false.
            CoroutineLauncher.launch(new ResetRecordingFlagAction(this, null));
        }

        newRecorder.start();
        setState(AudioState.RECORDING);
        audio = pendingSavedAudio;
        if (audio == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        ui.onRecordingSaved(audio);
        // The field is assigned only after start(), setState and the listener callback, so during
        // those steps recorder still refers to any earlier recorder.
        recorder = newRecorder;
    }

    /**
     * Does nothing unless the state is PLAYING or PLAYING_PAUSED. The player is stopped and then
     * released, in that order.
     */
    public final void stopPlaying() {
        TimedMediaPlayer timedPlayer;
        AudioNote.Audio current;

        if (state != AudioState.PLAYING && state != AudioState.PLAYING_PAUSED) return;

        current = currentPlayAudio;
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");

        current.setState(6);
        timedPlayer = player;
        if (timedPlayer != null) {
            timedPlayer.stop();
            timedPlayer.release();
        }

        setState(AudioState.IDLE);
        current = currentPlayAudio;
        if (current == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPlayAudio");

        ui.onPlaybackStopped(current);
    }

    /**
     * Does nothing unless the state is RECORDING or RECORDING_PAUSED. It stops the recorder, moves
     * the state to IDLE through setState, and then reports through onRecordingStopped.
     */
    public final void stopRecording() {
        AudioRecorder activeRecorder;
        if (state != AudioState.RECORDING && state != AudioState.RECORDING_PAUSED) return;

        AudioNote.Audio saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        saved.setState(3);
        activeRecorder = recorder;
        if (activeRecorder != null) activeRecorder.stop();

        setState(AudioState.IDLE);
        saved = pendingSavedAudio;
        if (saved == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pendingSavedAudio");

        ui.onRecordingStopped(saved);
    }
}
