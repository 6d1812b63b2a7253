package app.note;

import android.app.Application;

import com.motorola.stylus.note.NoteType;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.internal.Intrinsics;

/**
 * View model for journal notes: a text note view model whose note type is the journal.
 */
public final class JournalNoteViewModel extends TextNoteViewModel {

    @Override
    public final NoteType getNoteType() {
        return NoteType.JOURNALNOTE;
    }

    public JournalNoteViewModel(Application app, SavedStateHandle saveStateHandle) {
        super(app, saveStateHandle);
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(saveStateHandle, "saveStateHandle");
    }

}
