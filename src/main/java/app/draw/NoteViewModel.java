/*
 * View model for a drawing note. It reports NoteType.DRAW and injects a DrawSettings and a
 * NoteRecorder through Koin. It turns the settings' active flag off when a note has loaded and
 * back on in onReset. getMaxCanvasSize returns the fixed viewModelId set in the constructor.
 * isNoteEmpty returns the enabled flag, which starts true and is not changed in this class.
 */
package app.draw;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.NoteRecorder;

import kotlin.jvm.internal.Intrinsics;

import org.koin.java.KoinJavaComponent;

import app.settings.DrawSettings;

import kotlin.Lazy;

public class NoteViewModel extends com.motorola.stylus.note.NoteViewModel {
    public final int viewModelId;
    public final Lazy drawSettings;
    public final Lazy noteSettings;
    public boolean enabled;
    /** An old note's .jiix ink is turned into the engine's .ent file when the editor opens it. */
    public boolean convertsJiix = true;

    public NoteViewModel(Application application, SavedStateHandle saveStateHandle) {
        super(application, saveStateHandle);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(saveStateHandle, "saveStateHandle");
        this.viewModelId = 17353;
        // inject returns a Lazy, so each dependency is looked up when getValue is first called,
        // not when the model is built.
        this.drawSettings = KoinJavaComponent.inject(DrawSettings.class);
        this.noteSettings = KoinJavaComponent.inject(NoteRecorder.class);
        this.enabled = true;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
    }

    @Override
    public NoteType getNoteType() {
        return NoteType.DRAW;
    }

    @Override
    public boolean isNoteEmpty() {
        return this.enabled;
    }

    /** The largest side of an unlimited canvas's exported picture, in px. */
    public final int getMaxCanvasSize() {
        return this.viewModelId;
    }

    public final DrawSettings drawSettings() {
        return (DrawSettings) this.drawSettings.getValue();
    }

    public final NoteRecorder noteRecorder() {
        return (NoteRecorder) this.noteSettings.getValue();
    }

    /**
     * Switches the draw settings off; onReset switches them back on.
     */
    @Override
    public final void onNoteLoaded() {
        ((DrawSettings) this.drawSettings.getValue()).setActive(false);
    }

    public final void onReset() {
        ((DrawSettings) this.drawSettings.getValue()).setActive(true);
    }
}
