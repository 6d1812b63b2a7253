package app.draw;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.NoteRecorder;

import kotlin.jvm.internal.Intrinsics;

import app.coroutines.AppContainer;

import app.container.AppComponent;

import app.settings.DrawSettings;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import app.injection.LazyInjection;

/**
 * Draw-note view model; settings are injected lazily under a synchronized lazy.
 */
public class NoteViewModel extends com.motorola.stylus.note.NoteViewModel {
    public final int viewModelId;
    public final Lazy drawSettings;
    public final Lazy noteSettings;
    public boolean enabled;

    public NoteViewModel(Application application, SavedStateHandle saveStateHandle) {
        super(application, saveStateHandle);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(saveStateHandle, "saveStateHandle");
        // The id is the same for every instance.
        this.viewModelId = 17353;
        AppComponent component = AppContainer.getComponent();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.drawSettings = LazyInjection.inject(component.registry.rootScope, null, 25, mode);
        this.noteSettings = LazyInjection.inject(AppContainer.getComponent().registry.rootScope, null, 26, mode);
        this.enabled = true;
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public NoteType getNoteType() {
        return NoteType.DRAW;
    }

    @Override
    public boolean isNoteEmpty() {
        // True until enabled is changed, so a new note reports empty.
        return this.enabled;
    }

    public final NoteRecorder noteRecorder() {
        return (NoteRecorder) this.noteSettings.getValue();
    }

    @Override
    public final void onLoaded() {
        ((DrawSettings) this.drawSettings.getValue()).setActive(false);
    }

    @Override
    public final void onReset() {
        ((DrawSettings) this.drawSettings.getValue()).setActive(true);
    }
}
