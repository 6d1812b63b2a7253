/*
 * Defines what a layer needs from the screen hosting it: context and view, frame size, its root
 * layer and recorder, and lifecycle calls for closing, pausing, resuming and saving.
 */
package com.motorola.stylus.note;

import android.content.Context;
import android.view.View;

public interface NoteLayerOwner extends androidx.lifecycle.LifecycleOwner {
    Context getRequireContext();

    View getAsView();

    int getFrameWidth();

    int getFrameHeight();

    NoteLayer getLayer();

    NoteRecorder getNoteRecorder();

    void close();

    void pause();

    void resume();

    void save();

    /** The note was edited through one of its layers. */
    void markDirty();
}
