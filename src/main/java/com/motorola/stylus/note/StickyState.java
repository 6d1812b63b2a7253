package com.motorola.stylus.note;

/**
 * Where a sticky layer stands with its saved stickies: LOADING while app.canvas.StickyLoader
 * replays the note's sticky records, IDLE once all of them are on the layer.
 */
public enum StickyState {
    LOADING,
    IDLE
}
