package com.motorola.stylus.note;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.motorola.stylus.StylusService;

import java.io.File;

import app.account.AccountTypeUtil;
import channels.EventChannel;
import core.Completed;
import core.LazyMode;
import core.LazyValue;
import coroutine.Resumable;
import delegates.LazyInjection;
import di.AppComponent;
import flow.EventFlow;
import flow.PaperSource;
import flow.StateDefaults;
import flowops.KoinApplicationAccess;
import flowstate.NullMarkers;
import launch.CoroutineLauncher;
import markers.Marker;
import notes.Checks;
import platform.AppContainer;
import streams.BlockFlow;
import app.stylus.NoteSyncStorage;

/**
 * Shared state for one note screen: load state, event channels and save flags. The async storage
 * methods are no-ops.
 */
public abstract class NoteViewModel extends AndroidViewModel implements NoteSyncStorage {
    public boolean isClosed;
    public boolean forceSave;
    public boolean isNewNote;
    public Note.Header header;
    public NoteItem note;

    public final Application app;

    public final SavedStateHandle savedStateHandle;

    public final LazyValue noteRepository;

    public final File cacheDir;

    public NoteState state;

    public final EventChannel commandChannel;

    public final EventChannel refreshChannel;

    public final BlockFlow zoomPercent;

    public final EventChannel closeChannel;

    public final BlockFlow loadStateFlow;

    public final EventChannel messageChannel;

    public final EventFlow messages;

    public final EventChannel undoChannel;

    public final EventChannel navigationChannel;

    public final EventFlow navigationEvents;

    public final EventChannel redoChannel;

    public final EventChannel dialogChannel;

    public final EventFlow dialogEvents;

    public final EventChannel shareChannel;

    public final EventChannel toolChannel;

    public final EventFlow toolEvents;

    public final EventChannel insertChannel;

    public final EventChannel pageChannel;

    public final EventFlow pageEvents;

    public final EventChannel selectionChannel;

    public final EventChannel exportChannel;

    public final EventFlow exportEvents;

    public final EventChannel errorChannel;

    public final PaperSource editedState;

    public final PaperSource needsSaveState;

    public final PaperSource hasContentState;

    public final LazyValue noteSettings;

    public NoteViewModel(Application application, SavedStateHandle savedStateHandle) {
        Checks.checkParameter(application, "app");
        Checks.checkParameter(savedStateHandle, "saveStateHandle");
        super(application);
        this.app = application;
        this.savedStateHandle = savedStateHandle;
        AppComponent component = AppContainer.getComponent();
        LazyMode lazyMode = LazyMode.SYNCHRONIZED;
        // Resolved on first use under a lock, so concurrent first access gives one instance.
        this.noteRepository = LazyInjection.inject(component.registry.rootScope, null, 18, lazyMode);
        File externalCacheDir = application.getExternalCacheDir();
        // External cache can be missing, for example when storage is not mounted, so internal
        // cache is used instead.
        if (externalCacheDir == null) {
            externalCacheDir = application.getCacheDir();
            Checks.checkValue(externalCacheDir, "getCacheDir(...)");
        }
        this.cacheDir = externalCacheDir;
        this.state = NoteState.UNLOADED;
        // Created before the others so its consumer is running once the view model exists.
        EventChannel channel = Checks.newChannel(-1, 0, 6);
        // Events sent to this channel are handled for as long as the view model lives.
        KoinApplicationAccess.launchIn(KoinApplicationAccess.onEach(KoinApplicationAccess.receiveAsFlow(channel), new NoteChannelReceiver(this)), AccountTypeUtil.getScope(this));
        this.commandChannel = channel;
        this.refreshChannel = Checks.newChannel(-1, 0, 6);
        this.zoomPercent = new BlockFlow(new ZoomPercentController(this, null));
        this.closeChannel = Checks.newChannel(-1, 0, 6);
        this.loadStateFlow = new BlockFlow(new LoadStateWatcher(this, null));
        this.messageChannel = Checks.newChannel(-1, 0, 6);
        this.messages = KoinApplicationAccess.receiveAsFlow(this.messageChannel);
        this.undoChannel = Checks.newChannel(-1, 0, 6);
        this.navigationChannel = Checks.newChannel(-1, 0, 6);
        this.navigationEvents = KoinApplicationAccess.receiveAsFlow(this.navigationChannel);
        this.redoChannel = Checks.newChannel(-1, 0, 6);
        this.dialogChannel = Checks.newChannel(-1, 0, 6);
        this.dialogEvents = KoinApplicationAccess.receiveAsFlow(this.dialogChannel);
        this.shareChannel = Checks.newChannel(-1, 0, 6);
        this.toolChannel = Checks.newChannel(-1, 0, 6);
        this.toolEvents = KoinApplicationAccess.receiveAsFlow(this.toolChannel);
        this.insertChannel = Checks.newChannel(-1, 0, 6);
        this.pageChannel = Checks.newChannel(-1, 0, 6);
        this.pageEvents = KoinApplicationAccess.receiveAsFlow(this.pageChannel);
        this.selectionChannel = Checks.newChannel(-1, 0, 6);
        this.exportChannel = Checks.newChannel(-1, 0, 6);
        this.exportEvents = KoinApplicationAccess.receiveAsFlow(this.exportChannel);
        this.errorChannel = Checks.newChannel(-1, 0, 6);
        // Edited, needs-save and has-content all start false for a note that has not yet been
        // loaded.
        Boolean bool = Boolean.FALSE;
        Marker nullMarker = StateDefaults.NONE;
        this.editedState = new PaperSource(bool);
        this.needsSaveState = new PaperSource(bool);
        this.hasContentState = new PaperSource(bool);
        this.noteSettings = LazyInjection.inject(AppContainer.getComponent().registry.rootScope, null, 19, lazyMode);
    }

    @Override
    public Object deleteNote(NoteItem noteItem, Resumable resumable) {
        return Completed.INSTANCE;
    }

    @Override
    public final Object exportNoteToFile(NoteItem noteItem, File file, Resumable resumable) {
        return Completed.INSTANCE;
    }

    @Override
    public final Object loadNoteContent(NoteItem noteItem, Resumable resumable) {
        return null;
    }

    @Override
    public final Object getImageSize(NoteItem noteItem, File file, Resumable resumable) {
        return new Point();
    }

    @Override
    public final Object loadNoteForHeader(Note.Header note$Header, SavedStateHandle savedStateHandle, Resumable resumable) {
        return Completed.INSTANCE;
    }

    @Override
    public void onCleared() {
        Log.d("NoteViewModel", "onCleared, noteState: " + this.state);
        // Unsaved work is saved in the background, because the view model scope is already being
        // cancelled.
        if (needsSave()) {
            CoroutineLauncher.launch(new NoteSaveContinuation(this, null));
        } else {
            NoteItem noteItem = this.note;
            if (noteItem != null) {
                Note.Header noteHeader = noteItem.getHeader();
                if (noteHeader != null) {
                    // Temporary files are removed only when nothing is left to save.
                    NoteFileUtils.cleanUp(noteHeader);
                }
            }
            Application context = this.app;
            Checks.checkParameter(context, "context");
            Intent intent = new Intent(context, StylusService.class);
            // Stopped only on this branch; on the save path, stopping is left to the save work.
            intent.setAction("com.motorola.stylus.action.STOP_SAVING_SERVICE");
            AppContainer.startService(context, intent);
        }
    }

    @Override
    public final Object syncNote(NoteItem noteItem, Resumable resumable) {
        return Completed.INSTANCE;
    }

    public final void discard() {
        Log.d("NoteViewModel", "discard");
        androidx.lifecycle.c1_2 discardAction = new androidx.lifecycle.c1_2(18, this);
        // Discarding mid-load could clash with loading, so it waits for the load-state flow.
        if (this.state == NoteState.LOADING) {
            // Wait until loading has finished before discarding.
            DiscardAfterLoad discardAfterLoad = new DiscardAfterLoad(discardAction, null);
            KoinApplicationAccess.launchIn(KoinApplicationAccess.onEach(this.loadStateFlow, discardAfterLoad), com.bumptech.glide.d_2.c());
        } else {
            discardAction.invoke();
        }
    }

    public final boolean isEdited() {
        PaperSource paperSource = this.editedState;
        Marker nullMarker = NullMarkers.NULL;
        Object value = PaperSource.STATE.get(paperSource);
        // The null marker is read as null, so a cleared state unboxes to a NullPointerException.
        return (Boolean) (value == nullMarker ? null : value);
    }

    public abstract NoteType getNoteType();

    public boolean isNoteEmpty() {
        // With no note loaded, the note counts as empty.
        NoteItem emptyCheckable = this.note;
        if (emptyCheckable != null) {
            return emptyCheckable.isEmpty();
        }
        return true;
    }

    public final boolean needsSave() {
        PaperSource paperSource = this.needsSaveState;
        Marker nullMarker = NullMarkers.NULL;
        Object value = PaperSource.STATE.get(paperSource);
        // forceSave makes this true even when the state says nothing changed.
        return (Boolean) (value == nullMarker ? null : value) || this.forceSave;
    }

    public void onNoteLoaded() {
    }

    @Override
    public final Object fetchNote(NoteItem noteItem, Resumable resumable) {
        return null;
    }

    @Override
    public final Object restoreNote(NoteItem noteItem, SavedStateHandle savedStateHandle, Resumable resumable) {
        return Completed.INSTANCE;
    }

    public void onNoteSaved() {
    }

    /**
     * The edit flag is set first, then content and save state are worked out again from the note.
     */
    public final void setEdited(boolean z) {
        this.editedState.setValue(Boolean.valueOf(z));
        setHasContent(!isNoteEmpty());
        // An edited but empty note is never marked as needing a save.
        this.needsSaveState.setValue(Boolean.valueOf(z && !isNoteEmpty()));
        // Clearing the flag leaves the load state as it was; it does not go back to LOADED.
        this.state = z ? NoteState.EDITED : this.state;
    }

    public final void setHasContent(boolean z) {
        this.hasContentState.setValue(Boolean.valueOf(z));
    }
}
