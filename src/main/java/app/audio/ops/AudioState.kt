package app.audio.ops

/** What the audio of a note is doing: nothing, playing or recording, each possibly paused. */
enum class AudioState {
    IDLE,
    PLAYING,
    /**
     * Paused states keep their mode, so a resume knows whether to play or record.
     */
    PLAYING_PAUSED,
    RECORDING,
    RECORDING_PAUSED,
}
