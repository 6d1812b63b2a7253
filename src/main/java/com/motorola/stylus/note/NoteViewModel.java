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
import coroutine.CoroutineLauncher;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import org.koin.java.KoinJavaComponent;
import app.stylus.NoteSyncStorage;
import app.stylus.CategoryRepository;

/**
 * Shared state for one note screen: load state, event channels and save flags. The async storage
 * methods are no-ops.
 *
 * A save that the view model runs itself (NoteSaveContinuation) hands each step of NoteSaver to
 * the editor: the step's hook sends a request on the step's channel, which the editor collects
 * (the flow beside it), and waits for the editor's answer on the reply channel. Request / reply:
 * pre-save messageChannel / undoChannel, thumbnail navigationChannel / redoChannel, search
 * infos dialogChannel / shareChannel, note files toolChannel / insertChannel, share files
 * pageChannel / selectionChannel, saved exportChannel / errorChannel.
 */
public abstract class NoteViewModel extends AndroidViewModel implements NoteSyncStorage {
    public boolean isClosed;
    public boolean forceSave;
    public boolean isNewNote;
    public Note.Header header;
    public NoteItem note;

    public final Application app;

    public final SavedStateHandle savedStateHandle;

    public final Lazy noteRepository;

    public final File cacheDir;

    public NoteState state;

    public final Channel commandChannel;

    public final Channel refreshChannel;

    public final Flow zoomPercent;

    public final Channel closeChannel;

    public final Flow loadStateFlow;

    public final Channel messageChannel;

    public final Flow messages;

    public final Channel undoChannel;

    public final Channel navigationChannel;

    public final Flow navigationEvents;

    public final Channel redoChannel;

    public final Channel dialogChannel;

    public final Flow dialogEvents;

    public final Channel shareChannel;

    public final Channel toolChannel;

    public final Flow toolEvents;

    public final Channel insertChannel;

    public final Channel pageChannel;

    public final Flow pageEvents;

    public final Channel selectionChannel;

    public final Channel exportChannel;

    public final Flow exportEvents;

    public final Channel errorChannel;

    public final MutableStateFlow editedState;

    public final MutableStateFlow needsSaveState;

    public final MutableStateFlow hasContentState;

    public final Lazy noteSettings;

    public NoteViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(savedStateHandle, "saveStateHandle");
        this.app = application;
        this.savedStateHandle = savedStateHandle;
        // Resolved on first use under a lock, so concurrent first access gives one instance.
        this.noteRepository = KoinJavaComponent.inject(NoteEventListener.class);
        File externalCacheDir = application.getExternalCacheDir();
        // External cache can be missing, for example when storage is not mounted, so internal
        // cache is used instead.
        if (externalCacheDir == null) {
            externalCacheDir = application.getCacheDir();
            Intrinsics.checkNotNullExpressionValue(externalCacheDir, "getCacheDir(...)");
        }
        this.cacheDir = externalCacheDir;
        this.state = NoteState.UNLOADED;
        // Created before the others so its consumer is running once the view model exists.
        Channel channel = newChannel();
        // Events sent to this channel are handled for as long as the view model lives.
        FlowKt.launchIn(FlowKt.onEach(FlowKt.receiveAsFlow(channel), new NoteChannelReceiver(this)), AccountTypeUtil.getScope(this));
        this.commandChannel = channel;
        this.refreshChannel = newChannel();
        // The zoom flow's body is not in the tree (its class name stands for a Room adapter), and
        // nothing collects it.
        this.zoomPercent = FlowKt.emptyFlow();
        this.closeChannel = newChannel();
        this.loadStateFlow = FlowKt.flow((Function2) new LoadStateWatcher(this, null));
        this.messageChannel = newChannel();
        this.messages = FlowKt.receiveAsFlow(this.messageChannel);
        this.undoChannel = newChannel();
        this.navigationChannel = newChannel();
        this.navigationEvents = FlowKt.receiveAsFlow(this.navigationChannel);
        this.redoChannel = newChannel();
        this.dialogChannel = newChannel();
        this.dialogEvents = FlowKt.receiveAsFlow(this.dialogChannel);
        this.shareChannel = newChannel();
        this.toolChannel = newChannel();
        this.toolEvents = FlowKt.receiveAsFlow(this.toolChannel);
        this.insertChannel = newChannel();
        this.pageChannel = newChannel();
        this.pageEvents = FlowKt.receiveAsFlow(this.pageChannel);
        this.selectionChannel = newChannel();
        this.exportChannel = newChannel();
        this.exportEvents = FlowKt.receiveAsFlow(this.exportChannel);
        this.errorChannel = newChannel();
        // Edited, needs-save and has-content all start false for a note that has not yet been
        // loaded.
        Boolean bool = Boolean.FALSE;
        this.editedState = StateFlowKt.MutableStateFlow(bool);
        this.needsSaveState = StateFlowKt.MutableStateFlow(bool);
        this.hasContentState = StateFlowKt.MutableStateFlow(bool);
        this.noteSettings = KoinJavaComponent.inject(CategoryRepository.class);
    }

    /** The categories, which the save reads to fall back to the default one. */
    public final CategoryRepository getCategoryRepository() {
        return (CategoryRepository) this.noteSettings.getValue();
    }

    /** A channel that keeps only the latest event (capacity -1, conflated). */
    private static Channel newChannel() {
        return ChannelKt.Channel(-1, BufferOverflow.SUSPEND, null);
    }

    @Override
    public Object deleteNote(NoteItem noteItem, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object exportNoteToFile(NoteItem noteItem, File file, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object loadNoteContent(NoteItem noteItem, Continuation continuation) {
        return null;
    }

    @Override
    public final Object importNoteFromFile(NoteItem noteItem, File file, Continuation continuation) {
        return new Point();
    }

    @Override
    public final Object loadNoteForHeader(Note.Header note$Header, SavedStateHandle savedStateHandle, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public void onCleared() {
        Log.d("NoteViewModel", "onCleared, noteState: " + this.state);
        // Unsaved work is saved in the background, because the view model scope is already being
        // cancelled.
        if (needsSave()) {
            CoroutineLauncher.INSTANCE.launch(new NoteSaveContinuation(this));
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
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, StylusService.class);
            // Stopped only on this branch; on the save path, stopping is left to the save work.
            intent.setAction("com.motorola.stylus.action.STOP_SAVING_SERVICE");
            context.startService(intent);
        }
    }

    @Override
    public final Object saveNote2(NoteItem noteItem, Continuation continuation) {
        // The saved note's header goes into the list's repository, as the checklist's save does;
        // its metadata row and a sync follow, as at the end of the view model's own save.
        ((NoteRepositoryImpl) this.noteRepository.getValue()).saveHeader(noteItem.getHeader());
        return FinishSaveHook.recordSaved(noteItem.getHeader(), continuation);
    }

    public final void discard() {
        Log.d("NoteViewModel", "discard");
        androidx.lifecycle.c1_2 discardAction = new androidx.lifecycle.c1_2(18, this);
        // Discarding mid-load could clash with loading, so it waits for the load-state flow.
        if (this.state == NoteState.LOADING) {
            // Wait until loading has finished before discarding.
            DiscardAfterLoad discardAfterLoad = new DiscardAfterLoad(discardAction, null);
            FlowKt.launchIn(FlowKt.onEach(this.loadStateFlow, (Function2) discardAfterLoad), CoroutineScopeKt.MainScope());
        } else {
            discardAction.invoke();
        }
    }

    public final boolean isEdited() {
        return (Boolean) this.editedState.getValue();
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
        return (Boolean) this.needsSaveState.getValue() || this.forceSave;
    }

    public void onNoteLoaded() {
    }

    @Override
    public final Object archiveNote(NoteItem noteItem, Continuation continuation) {
        return null;
    }

    @Override
    public final Object queryNote(NoteItem noteItem, SavedStateHandle savedStateHandle, Continuation continuation) {
        return Unit.INSTANCE;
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
