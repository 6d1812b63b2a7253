/*
 * Variant of the drawing NoteViewModel that only changes the reported type to
 * NoteType.UNLIMITEDCANVAS. Settings injection, the loading hooks and the fixed maximum canvas
 * size all come from the parent class.
 */
package app.draw;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.note.NoteType;

import kotlin.jvm.internal.Intrinsics;

public final class UnlimitedCanvasViewModel extends NoteViewModel {
    public UnlimitedCanvasViewModel(Application application, SavedStateHandle saveStateHandle) {
        super(application, saveStateHandle);
        // These checks run after super, which has already checked both arguments the same way.
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(saveStateHandle, "saveStateHandle");
    }

    @Override
    public final NoteType getNoteType() {
        return NoteType.UNLIMITEDCANVAS;
    }
}
