package app.draw;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.note.NoteType;

import app.notes.RuntimeChecks;

/**
 * Same as NoteViewModel but reports the unlimited canvas note type.
 */
public final class UnlimitedCanvasViewModel extends NoteViewModel {
    public UnlimitedCanvasViewModel(Application application, SavedStateHandle saveStateHandle) {
        super(application, saveStateHandle);
        // These checks repeat the ones the superclass constructor already made.
        RuntimeChecks.checkNotNullParameter(application, "app");
        RuntimeChecks.checkNotNullParameter(saveStateHandle, "saveStateHandle");
    }

    @Override
    public final NoteType getNoteType() {
        return NoteType.UNLIMITEDCANVAS;
    }
}
