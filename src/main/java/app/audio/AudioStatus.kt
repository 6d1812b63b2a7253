package app.audio

/** The state of an AudioRecorder's capture; STOPPING while the last buffer and the header go out. */
enum class AudioStatus {
    STATUS_NOT_STARTED,
    STATUS_STARTED,
    STATUS_PAUSED,
    /**
     * Passing state: it ends in STOPPED once the header is written.
     */
    STATUS_STOPPING,
    STATUS_STOPPED,
}
