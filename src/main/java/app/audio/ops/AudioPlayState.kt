package app.audio.ops

/** What an audio progress or end report is about: playback or recording, running or finished. */
enum class AudioPlayState {
    PLAYING,
    /**
     * The COMPLETE values report an end; the others report progress.
     */
    PLAY_COMPLETE,
    RECORDING,
    RECORD_COMPLETE,
}
