/*
 * Sets up a note's editing state once the editor is ready, using values kept in a
 * SavedStateHandle. It refreshes the options menu and restores the cursor from last_cursor_index.
 * It records whether the composer holds non-blank text, decides whether the bottom toolbar is
 * shown, inserts any passed text and optionally starts auto-record mode. It finishes by enabling
 * two menu items, launching a frame resize and a metrics capture, and telling the editor script
 * whether offline transcription is available. The cursor keys are removed after they are read, so
 * a later run does not apply them again.
 */
package app.note.actions;

import android.util.Log;
import androidx.lifecycle.SavedStateHandle;
import app.aicore.LoadState;
import og.AppContainer;
import coroutine.CoroutineLauncher;
import host.HostUtils;
import app.settings.LogTags;
import app.settings.SystemPropertiesMethods;
import app.stylus.FeatureFlags;
import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.MergedNoteData;
import com.motorola.stylus.note.menu.BottomToolBar;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.text.composer.EditComposer;
import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class NoteInitJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

    public final AudioRecordingPart recorder;

    /**
     * Source of the restored cursor index and the auto-record flag; each key is removed once it
     * has been used.
     */
    public final SavedStateHandle savedState;

    /**
     * Text to insert at index 0; null or empty skips the insertion.
     */
    public final String text;

    public NoteInitJob(AudioRecordingPart audioRecordingPart, SavedStateHandle savedStateHandle, String text, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.recorder = audioRecordingPart;
        this.savedState = savedStateHandle;
        this.text = text;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new NoteInitJob(this.recorder, this.savedState, this.text, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        NoteInitJob job = (NoteInitJob) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AudioRecordingPart audioRecordingPart = this.recorder;
        ((DrawNoteActivity) HostUtils.activityOf(audioRecordingPart.owner)).invalidateOptionsMenu();
        // A missing key sets the cursor to 0; a stored negative value is handled further down.
        Integer lastCursorIndex = (Integer) this.savedState.get("last_cursor_index");
        audioRecordingPart.lineIndex = lastCursorIndex != null ? lastCursorIndex.intValue() : 0;
        // last_html is removed without being read here.
        this.savedState.remove("last_html");
        this.savedState.remove("last_cursor_index");
        NoteLayerOwner noteLayerOwner2 = audioRecordingPart.owner;
        MergedNotesActivity drawController = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
        // A non-null note is always cast to MergedNoteData, so any other NoteContent type fails
        // here.
        NoteContent noteContent = (NoteContent) drawController.getNoteViewModel().note;
        MergedNoteData mergedNoteData = noteContent != null ? (MergedNoteData) noteContent : null;
        if (mergedNoteData != null) {
            EditTextComposer composer = audioRecordingPart.getEditComposer();
            String composerText;
            String trimmed;
            // A null composer or null text counts as no text. Whitespace-only text such as "   "
            // trims to empty and also counts as no text.
            if (composer != null && (composerText = composer.getText()) != null) {
                trimmed = kotlin.text.StringsKt.trim((CharSequence) composerText).toString();
            } else {
                trimmed = null;
            }
            mergedNoteData.setHasText(!(trimmed == null || trimmed.length() == 0));
        }
        // Show the toolbar when the note already has text, images, audio or a table.
        MergedNotesActivity drawController2 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
        NoteContent noteContent2 = (NoteContent) drawController2.getNoteViewModel().note;
        // The nested checks make the toolbar visible when any one of text, images, audio or table
        // is present, testing them in that order. When none is present, the visibility is left
        // unchanged.
        if (noteContent2 == null || !((MergedNoteData) noteContent2).hasTextContent()) {
            MergedNotesActivity drawController3 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
            NoteContent noteContent3 = (NoteContent) drawController3.getNoteViewModel().note;
            if (noteContent3 == null || !((MergedNoteData) noteContent3).hasImages()) {
                MergedNotesActivity drawController4 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
                NoteContent noteContent4 = (NoteContent) drawController4.getNoteViewModel().note;
                if (noteContent4 == null || !((MergedNoteData) noteContent4).hasAudio()) {
                    MergedNotesActivity drawController5 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
                    NoteContent noteContent5 = (NoteContent) drawController5.getNoteViewModel().note;
                    if (noteContent5 != null && ((MergedNoteData) noteContent5).hasTable()) {
                        MergedNotesActivity drawController6 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
                        drawController6.getNoteViews().getBottomToolBar().setVisibility(android.view.View.VISIBLE);
                    }
                } else {
                    MergedNotesActivity drawController7 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
                    drawController7.getNoteViews().getBottomToolBar().setVisibility(android.view.View.VISIBLE);
                }
            } else {
                MergedNotesActivity drawController8 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
                drawController8.getNoteViews().getBottomToolBar().setVisibility(android.view.View.VISIBLE);
            }
        } else {
            MergedNotesActivity drawController9 = (MergedNotesActivity) HostUtils.activityOf(noteLayerOwner2);
            drawController9.getNoteViews().getBottomToolBar().setVisibility(android.view.View.VISIBLE);
        }
        // A negative stored index is clamped to 0, and the cursor then moves only if the part
        // needs a refresh. A non-negative index such as 5 always moves the cursor there.
        if (audioRecordingPart.lineIndex < 0) {
            audioRecordingPart.lineIndex = 0;
            if (audioRecordingPart.getNeedsRefresh()) {
                audioRecordingPart.getEditComposer().moveCursorTo(0);
            }
        } else {
            audioRecordingPart.getEditComposer().moveCursorTo(audioRecordingPart.lineIndex);
        }
        String tag = LogTags.tag();
        String TAG = "isFirstTimeCursorInit";
        Log.d(tag, TAG != null ? TAG : "null");
        String str = this.text;
        if (str != null && str.length() != 0) {
            // The TextLayerText key is dropped before the passed text is inserted at index 0.
            this.savedState.remove("TextLayerText");
            audioRecordingPart.getEditComposer().insertText(0, str);
        }
        String tag2 = LogTags.tag();
        StringBuilder sb = new StringBuilder("AUTO_RECORD_TRANSCRIBE_SUMMARIZE: ");
        Boolean fetchPreference = (Boolean) this.savedState.get("AutoRecordTranscribeSummarize");
        StringBuilder append = sb.append(fetchPreference);
        String str2 = append.toString();
        Log.d(tag2, str2 != null ? str2 : "null");
        // Only an explicit Boolean.TRUE starts auto mode; null or false leaves the saved key in
        // place.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.savedState.get("AutoRecordTranscribeSummarize"), Boolean.TRUE)) {
            audioRecordingPart.setPayAttentionMode(true);
            this.savedState.remove("AutoRecordTranscribeSummarize");
            DrawNoteActivity drawNoteActivity = (DrawNoteActivity) AppContainer.findActivity(noteLayerOwner2.getRequireContext());
            kotlin.jvm.internal.Intrinsics.checkNotNull(drawNoteActivity);
            BottomToolBar noteActionBar = drawNoteActivity.getNoteViews().getBottomToolBar();
            if (noteActionBar != null) {
                // 4 is View.INVISIBLE, so the toolbar is hidden but keeps its layout space while
                // the audio note flow starts.
                noteActionBar.setVisibility(4);
                AudioRecordingPart.onAudioNoteClick(audioRecordingPart);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("noteActionBar");
                throw null;
            }
        }
        // The drawing-mode and summarize menu items become usable only at this point, after the
        // cursor and text have been restored.
        audioRecordingPart.getDrawModeItem().setEnabled(true);
        audioRecordingPart.getSummarizeItem().setEnabled(true);
        // The resize uses the height measured after the text insertion above.
        int editorHeight = audioRecordingPart.getEditComposer().getEditorHeight();
        kotlin.jvm.functions.Function2 block = new ResizeFrameCoroutine(editorHeight, audioRecordingPart, null);
        CoroutineLauncher.launch(block);
        EditComposer editComposer = audioRecordingPart.getEditComposer();
        boolean enabled = false;
        // The flag is true only when the feature flag is on, the offline load state is not
        // NOT_SUPPORTED and the device is not a PRC device. It reaches the script as a single
        // Boolean argument.
        if (FeatureFlags.isOfflineTranscriptionEnabled()) {
            LoadState status = audioRecordingPart.getOfflineTranscribeStatus();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
            if (status != LoadState.NOT_SUPPORTED && !SystemPropertiesMethods.isPrcDevice) {
                enabled = true;
            }
        }
        editComposer.callScript("isOfflineTranscriptionEnabled", new Object[]{Boolean.valueOf(enabled)}, null);
        // The editor height and width are captured last, after the cursor move, the text insertion
        // and the resize launch.
        CoroutineLauncher.launch(new EditorMetricsJob(audioRecordingPart, null));
        return kotlin.Unit.INSTANCE;
    }
}
