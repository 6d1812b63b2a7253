/*
 * Applies callbacks from the note's text editor to the owning AudioRecordingPart and to the note
 * held by the activity's view model. sendEvent copies the formatting at the caret into the
 * text-style toolbar item and hides the menu items that cannot be used inside a table. insertBlock
 * copies new editor content into the current note record, marks the note edited and launches a
 * layout job. The other callbacks resolve file paths, scroll the canvas, open the audio-delete and
 * image dialogs, and pause or resume the recorder. All changing state lives in the host and its
 * activity; the bridge keeps only the host and the composer it was built with.
 */
package app.note.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.MergedNoteData;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteHost;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.text.composer.EditComposer;

import org.json.JSONObject;

import app.ai.helper.AiModels;
import app.aicore.AiUseCase;
import androidx.appcompat.app.AlertDialog;
import coroutine.CoroutineLauncher;
import host.HostUtils;
import app.draw.DrawLayerParent;
import app.stylus.FeatureFlags;
import imagecaption.ImageOptionsDialog;
import r8.ActionClickListener;
import kotlin.text.StringsKt;
import ime.SoftInputKt;
import notecanvas.ZoomGestureHandler;
import com.github.chrisbanes.photoview.PhotoView;
import app.note.TrimCursorClickListener;
import og.AppContainer;
import util.ListUtils;

public final class EditorBridge implements NoteWebBridge {
    public final AudioRecordingPart this$0;
    /**
     * The composer is used to hide the soft keyboard, to supply a Context for the image dialog,
     * and to reach the layer's touch handler when scrolling.
     */
    public final EditComposer $composer;
    public EditorBridge(AudioRecordingPart noteHost, EditComposer editComposer) {
        this.this$0 = noteHost;
        this.$composer = editComposer;
    }

    @Override
    public final void sendEvent(JSONObject json) {
        // optBoolean returns false for a missing key, so an event without isInTable leaves the
        // three items below visible.
        boolean isInTable = json.optBoolean("isInTable");
        // Inserting a table, summarizing and recording audio are hidden while the caret is inside
        // a table and shown again on the next event that reports it outside one.
        this$0.getInsertTableItem().setVisible(!isInTable);
        this$0.getSummarizeItem().setVisible(!isInTable);
        this$0.getAudioRecordItem().setVisible(!isInTable);
        TextStyleMenuItem styleItem = this$0.getTextStyleItem();
        styleItem.boldActive = json.optBoolean("bold");
        styleItem.italicActive = json.optBoolean("italic");
        styleItem.underlineActive = json.optBoolean("underline");
        styleItem.textSize = FontSize.fromId(json.optString("size"));
        Object result;
        // Color.parseColor throws on a string it cannot read, so the exception is caught and
        // wrapped as a Kotlin Result failure instead of escaping the callback; for example
        // "#FF0000" gives 0xFFFF0000, which is the int -65536.
        try {
            result = Color.parseColor(json.optString("color"));
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // error is non-null only for the failure case; otherwise result still holds the boxed
        // color int that is unboxed below.
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        // An unparsable color falls back to 0.
        styleItem.colorIndex = ((Number) (error != null ? Integer.valueOf(0) : result)).intValue();
    }

    @Override
    public final String evaluate(String relativePath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        // The owner's activity is cast to MergedNotesActivity, so this call only works while the
        // part is hosted by one; the note comes from that activity's view model.
        NoteItem current = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(this$0.owner)).getNoteViewModel().note;
        Note.Header header;
        String path;
        // The relative path is resolved against the note header, so a missing note or a note
        // without a header leaves path null.
        if (current != null && (header = current.getHeader()) != null) {
            path = NoteFileUtils.resolvePath(header, relativePath);
        } else {
            path = null;
        }
        // A null path throws here, so evaluate never returns null and must only be called once a
        // note with a header is loaded.
        kotlin.jvm.internal.Intrinsics.checkNotNull(path);
        return path;
    }

    @Override
    public final void insertBlock(String plainText, String htmlContent, String deltaPatch, int undoSteps, int redoSteps) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(plainText, "text");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(htmlContent, "html");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deltaPatch, "contentDelta");
        // Until the host's loaded flag is set the call is dropped: undo/redo state, menus and the
        // note all stay unchanged.
        if (!this$0.getLoaded().get()) {
            return;
        }
        // Each button is enabled only for a positive count; for example undoSteps 0 and redoSteps
        // 2 disable undo and enable redo.
        this$0.setUndoCount(undoSteps);
        this$0.setRedoCount(redoSteps);
        this$0.getUndoItem().setEnabled(undoSteps > 0);
        this$0.getRedoItem().setEnabled(redoSteps > 0);
        // Undo and redo are hidden while draw mode is on, whatever their counts.
        this$0.getUndoItem().setVisible(!((MergedNotesActivity) HostUtils.activityOf(this$0.owner)).getDrawModeEnabled());
        this$0.getRedoItem().setVisible(!((MergedNotesActivity) HostUtils.activityOf(this$0.owner)).getDrawModeEnabled());
        NoteHost noteHost = this$0;
        ((MergedNotesActivity) HostUtils.activityOf(noteHost.owner)).getNoteViewModel().setEdited(true);
        NoteHost noteHost2 = this$0;
        ((MergedNotesActivity) HostUtils.activityOf(noteHost2.owner)).getNoteViewModel().setEdited(true);
        NoteContent current = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(this$0.owner)).getNoteViewModel().note;
        String previousHtml = current != null ? ((MergedNoteData) current).getHtml() : null;
        // Html and text are both compared with the stored note; Intrinsics.areEqual handles null,
        // so with no note the stored null never equals the non-null html and the full update runs.
        if (kotlin.jvm.internal.Intrinsics.areEqual(previousHtml, htmlContent)) {
            NoteContent current2 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(this$0.owner)).getNoteViewModel().note;
            String previousText = current2 != null ? ((MergedNoteData) current2).getText() : null;
            if (kotlin.jvm.internal.Intrinsics.areEqual(previousText, plainText)) {
                // With html and text both unchanged, only the layout job runs; the note fields and
                // the saved bundle are not rewritten.
                CoroutineLauncher.launch(new EditorLayoutJob(this$0, null));
                return;
            }
        }
        ((DrawNoteActivity) HostUtils.activityOf(this$0.owner)).getSavedBundle().putString("last_html", htmlContent);
        NoteHost noteHost3 = this$0;
        ((DrawNoteActivity) AppContainer.findActivity(noteHost3.owner.getRequireContext())).getSavedBundle().putString("last_delta", deltaPatch);
        MergedNoteData htmlData;
        MergedNoteData textData;
        MergedNoteData textOnlyData;
        MergedNoteData imageData;
        MergedNoteData linkData;
        MergedNoteData tableData;
        NoteHost noteHost4 = this$0;
        // Each field below is written only if a note is present; a null note skips that write
        // without error.
        NoteContent current3 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost4.owner)).getNoteViewModel().note;
        htmlData = current3 != null ? (MergedNoteData) current3 : null;
        if (htmlData != null) {
            htmlData.setHtml(htmlContent);
        }
        NoteHost noteHost5 = this$0;
        NoteContent current4 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost5.owner)).getNoteViewModel().note;
        textData = current4 != null ? (MergedNoteData) current4 : null;
        if (textData != null) {
            textData.setText(plainText);
        }
        NoteHost noteHost6 = this$0;
        NoteContent current5 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost6.owner)).getNoteViewModel().note;
        textOnlyData = current5 != null ? (MergedNoteData) current5 : null;
        if (textOnlyData != null) {
            textOnlyData.setDelta(deltaPatch);
        }
        NoteHost noteHost7 = this$0;
        NoteContent current6 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost7.owner)).getNoteViewModel().note;
        imageData = current6 != null ? (MergedNoteData) current6 : null;
        if (imageData != null) {
            // The flags come from case-sensitive substring checks on the raw delta JSON, so exact
            // spacing matters: {"insert":{"image":"a.png"}} sets hasImage, while the same text
            // with a space after a colon would not.
            imageData.setHasImage(StringsKt.contains((CharSequence) deltaPatch, (CharSequence) "\"insert\":{\"image\":", false));
        }
        NoteHost noteHost8 = this$0;
        NoteContent current7 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost8.owner)).getNoteViewModel().note;
        linkData = current7 != null ? (MergedNoteData) current7 : null;
        if (linkData != null) {
            linkData.setHasAudio(StringsKt.contains((CharSequence) deltaPatch, (CharSequence) "\"insert\":{\"audioPlayer\":", false));
        }
        NoteHost noteHost9 = this$0;
        NoteContent current8 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost9.owner)).getNoteViewModel().note;
        tableData = current8 != null ? (MergedNoteData) current8 : null;
        if (tableData != null) {
            // hasTable is set whenever any table attribute value starts with row- in the delta.
            tableData.setHasTable(StringsKt.contains((CharSequence) deltaPatch, (CharSequence) "\"table\":\"row-", false));
        }
        NoteHost noteHost10 = this$0;
        NoteContent current9 = (NoteContent) ((MergedNotesActivity) HostUtils.activityOf(noteHost10.owner)).getNoteViewModel().note;
        if (current9 != null) {
            MergedNoteData mergedData = (MergedNoteData) current9;
            // isBlank treats whitespace-only text as empty, so text such as two spaces and a
            // newline gives hasText false.
            mergedData.setHasText(!StringsKt.isBlank(plainText));
        }

        ((DrawNoteActivity) HostUtils.activityOf(this.this$0.owner)).getNoteViewModel().setEdited(true);
        // The layout job is launched on both the changed and the unchanged path.
        CoroutineLauncher.launch(new EditorLayoutJob(this.this$0, null));
    }

    @Override
    public final void showMessage(String audioPath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioPath, "audioName");
        // The audio name from the editor is passed straight to the host's transcription.
        this$0.transcribe(audioPath);
    }

    @Override
    public final boolean isReady() {
        // True only when the current audio's state is exactly 1; every other state reads as not
        // ready.
        return this$0.getCurrentAudio().getState() == 1;
    }

    @Override
    public final void setSize(int width, int height) {
        // Scrolling happens only while typing is enabled and dragging is off.
        if (!this$0.getEditComposer().getTypingEnabled() || this$0.getCanDrag()) {
            return;
        }
        RectF visibleRect = ((ZoomGestureHandler) this$0.getViewport()).viewRect;
        // The viewport top is truncated to an int before the compare; for example top 120.7
        // becomes 120, so a height of 120 means no scroll.
        if ((int) visibleRect.top == height) {
            return;
        }
        // Moves the canvas by the given offset, framed as a gesture start and end.
        ZoomGestureHandler handler = ((DrawLayerParent) this.$composer.getLayer().layerParent).getTouchHandler();
        RectF rect = handler.viewRect;
        // The target is the current origin minus the arguments; for example left 0, top 300 with
        // width 0 and height 50 scrolls to (0, 250).
        handler.startScroll(rect.left - width, rect.top - height);
    }

    @Override
    public final void setScale(float scaleX, float scaleY) {
        // The dirty rect is anchored at the origin, with the two arguments used as its right and
        // bottom edges.
        this$0.getDirtyRect().set(0.0f, 0.0f, scaleX, scaleY);
    }

    @Override
    public final void setStatus(int wordCount, String reason) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "source");
        // Once loaded, negative indexes are clamped to 0 (for example -3 becomes 0), and the index
        // is saved under "last_cursor_index".
        if (this$0.getLoaded().get()) {
            this$0.lineIndex = Math.max(wordCount, 0);
            ((DrawNoteActivity) HostUtils.activityOf(this$0.owner)).getSavedBundle().putInt("last_cursor_index", this$0.lineIndex);
        }
        // A "user-forced" reason moves the cursor one past lineIndex even when the part is not
        // loaded, in which case it advances from the previously stored index.
        if (kotlin.jvm.internal.Intrinsics.areEqual(reason, "user-forced")) {
            this$0.lineIndex++;
            this$0.getEditComposer().moveCursorTo(this$0.lineIndex);
        }
    }

    @Override
    public final void setFlag(String audioPath, boolean showRename) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioPath, "audioName");
        // The soft keyboard is hidden before the confirmation dialog is built from the custom
        // alert layout and theme.
        SoftInputKt.hideSoftInput(this.$composer);
        NoteHost noteHost = this.this$0;
        LayoutInflater inflater = LayoutInflater.from(noteHost.owner.getRequireContext());
        View view = inflater.inflate(R.layout.custom_alert_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(noteHost.owner.getRequireContext(), R.style.NoteAlertDialogTheme);
        builder.setView(view);
        builder.setTitle(R.string.dialog_title_delete_audio);
        // The dialog is created before the buttons are wired because both click listeners receive
        // this dialog instance.
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        ((CheckBox) view.findViewById(com.lenovo.lr.lrdda.R.id.checkbox)).setVisibility(8);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(R.string.dialog_msg_delete_audio);

        ((Button) view.findViewById(R.id.btn_positive)).setText(R.string.dialog_btn_delete);
        ((Button) view.findViewById(R.id.btn_positive)).setOnClickListener(new ActionClickListener(noteHost, audioPath, dialog, 11));
        ((Button) view.findViewById(R.id.btn_negative)).setText(R.string.dialog_button_cancel);
        ((Button) view.findViewById(R.id.btn_negative)).setOnClickListener(new TrimCursorClickListener(dialog, showRename, noteHost, 1));
        dialog.show();
    }

    @Override
    public final void putPair(String plainText, String imagePath) {
        // Without the captioning feature flag or a supported model status, a plain options dialog
        // opens with only a delete action, and the model status is not refreshed.
        if (!FeatureFlags.INSTANCE.getIMAGE_CAPTIONING_ENABLED() || !AiModels.isSupported(this.this$0.getSpeechStatus())) {
            ImageOptionsDialog dialog = new ImageOptionsDialog((DrawNoteActivity) HostUtils.activityOf(this.this$0.owner), imagePath, this.this$0.getSpeechStatus(), false, false);
            dialog.deleteAction = new TextInsertAction(this.this$0, plainText, 2);
            dialog.showDialog();
            return;
        }
        AudioRecordingPart noteHost = this.this$0;
        Context context = this.$composer.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The model status is refreshed for the image-caption use case and stored on the host
        // before the dialog is built, so the dialog receives the new status.
        noteHost.setSpeechStatus(AiModels.getModelStatus(context, this.this$0.getSpeechStatus(), AiUseCase.USE_CASE_IMAGE_CAPTION));
        ImageOptionsDialog dialog = new ImageOptionsDialog((DrawNoteActivity) HostUtils.activityOf(this.this$0.owner), imagePath, this.this$0.getSpeechStatus(), true, true);
        dialog.zoomAction = () -> {
            // The picture is shown full size over the note; a tap closes it.
            PhotoView photoView = new PhotoView(this.$composer.getContext());
            // Glide loads the image from its path into the PhotoView asynchronously, so the viewer
            // may open before the picture appears.
            com.bumptech.glide.Glide.with(photoView).load(imagePath).into(photoView);
            android.app.Dialog viewer = new android.app.Dialog(photoView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            viewer.setContentView(photoView);
            photoView.setOnClickListener(v -> viewer.dismiss());
            viewer.show();
            // The zoom action is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        };
        dialog.deleteAction = new TextInsertAction(this.this$0, plainText, 1);
        // Both the delete action and the result handler carry the plain text passed in, tying
        // dialog results to that insertion point.
        dialog.resultCallback = new TranscribeResultHandler(this.this$0, plainText, 0);
        dialog.showDialog();
    }

    @Override
    public final void reset() {
        // The recorder's pause/resume toggle: a paused recording (its audio in state 2) goes on,
        // a running one pauses.
        if (this.this$0.getCurrentAudio().getState() != 2) {
            this.this$0.getRecorder().pauseRecording();
        } else {
            this.this$0.getRecorder().resumeRecording();
        }
    }

}
