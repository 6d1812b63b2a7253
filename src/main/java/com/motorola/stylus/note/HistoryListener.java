package com.motorola.stylus.note;

/**
 * A listener of the note's {@link HistoryRecorder}: it is told of each segment added, undone or
 * redone.
 */
public interface HistoryListener {
}
