package com.motorola.stylus.note

/**
 * Where a note screen's note is: not loaded yet, loading, loaded and edited, being saved, saved, or
 * about to be discarded.
 */
enum class NoteState {
    UNLOADED,
    LOADING,
    EDITED,
    SAVING,
    SAVED,
    TO_DISCARD,
}
