package app.note;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.NoteViewModel;

/**
 * ViewModel for Text Notes.
 */
public class TextNoteViewModel extends NoteViewModel {

    /**
     * Constructor for TextNoteViewModel.
     *
     * @param app           The application.
     * @param saveStateHandle The state handle.
     */
    public TextNoteViewModel(Application app, SavedStateHandle saveStateHandle) {
        // The state handle goes straight to the superclass; only the nullness checks on both
        // arguments run here.
        super(app, saveStateHandle);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(saveStateHandle, "saveStateHandle");
    }

    /**
     * Fixes this view model to text notes, so shared note code treats it as the text kind.
     */
    @Override
    public NoteType getNoteType() {
        return NoteType.TEXT;
    }
}
