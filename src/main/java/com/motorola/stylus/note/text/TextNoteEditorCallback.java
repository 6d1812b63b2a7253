/*
 * Receives reports from the note's web editor through NoteWebBridge and applies them to the owning
 * TextNoteActivity and its EditTextComposer. Style reports update the toolbar items. Cursor and
 * content reports update the activity's cursor, the saved note state and the current note. The
 * audio handlers show a delete dialog, toggle pause and resume, and start transcription. Image
 * taps resolve a relative path and open either the image options dialog or the image viewer
 * fragment. Several handlers throw an uninitialized-property error if an activity field they read
 * is not yet set.
 */
package com.motorola.stylus.note.text;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;

import app.note.actions.NoteWebBridge;

import app.aicore.AiUseCase;


import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.text.composer.EditTextComposer;



import app.stylus.FeatureFlags;

import app.ai.helper.AiModels;

import imagecaption.ImageOptionsDialog;


import r8.ActionClickListener;
import app.audio.ops.AudioState;
import app.note.actions.FontSize;

import app.settings.LogTags;

import app.note.InsertTextLambda;
import app.note.NoteTextContent;
import textnote.TextStyleItem;
import app.note.TranscribeResultHandler;
import app.note.TrimCursorClickListener;


import org.json.JSONObject;


import kotlin.jvm.internal.Intrinsics;


import app.ui.ActionItem;
import textnote.OcrItem;

public final class TextNoteEditorCallback implements NoteWebBridge {
    public final TextNoteActivity activity;
    public final EditTextComposer composer;

    public TextNoteEditorCallback(TextNoteActivity activity, EditTextComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public final void sendEvent(JSONObject data) {
        // Each of the picture, OCR and table items is set visible to the negation of isInTable, so
        // they hide inside a table. A missing key reads as false, so the items show.
        boolean isInTable = data.optBoolean("isInTable");
        this.activity.pictureItem.setVisible(!isInTable);
        OcrItem ocrItem = this.activity.ocrItem;
        if (ocrItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ocrItem");
            throw null;
        }

        ocrItem.setVisible(!isInTable);
        this.activity.getTableItem().setVisible(!isInTable);
        TextStyleItem textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        // Missing bold, italic or underline keys read as false, which clears that style.
        textStyleItem.setBold(data.optBoolean("bold"));
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        textStyleItem.setItalic(data.optBoolean("italic"));
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        textStyleItem.setUnderline(data.optBoolean("underline"));
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        // The size comes in as the id of a FontSize ("small" ... "huge"); any other value is
        // a mix of sizes (NONE).
        FontSize size = FontSize.NONE;
        for (FontSize candidate : FontSize.values()) {
            if (candidate.getId().equals(data.optString("size"))) size = candidate;
        }
        textStyleItem.setTextSize(size);
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        Object color;

        // Color.parseColor throws for a string it cannot parse, such as "red!". That failure is
        // captured as a Kotlin Result failure instead of propagating, while "#FF0000" parses to
        // opaque red, 0xFFFF0000.
        try {
            color = Color.parseColor(data.optString("color"));
        } catch (Throwable e) {
            color = kotlin.ResultKt.createFailure(e);
        }

        // An unparsable color falls back to 0.
        textStyleItem.setTextColor(((Number) ((color instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) color).exception : null) != null ? Integer.valueOf(0) : color)).intValue());
    }
    @Override
    @NonNull
    public final String evaluate(@NonNull String relativePath) {
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        // Resolves the editor's relative path against the current note's header. The cast throws
        // if the current note is not a NoteTextContent.
        return NoteFileUtils.resolvePath(((NoteTextContent) this.activity.getCurrentNote()).getHeader(), relativePath);
    }

    @Override
    public final void setFlag(@NonNull String audioName, boolean flag) {
        Intrinsics.checkNotNullParameter(audioName, "audioName");
        // Hides the soft keyboard first, then builds a confirm dialog from the custom alert layout
        // for deleting audioName, with the layout's checkbox set to GONE (8).
        ime.SoftInputKt.hideSoftInput(composer);
        View view = this.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.NoteAlertDialogTheme);
        builder.setView(view);
        builder.setTitle(R.string.dialog_title_delete_audio);
        // The dialog is created before the buttons are wired because both click listeners receive
        // it.
        AlertDialog dialog = builder.create();
        ((CheckBox) view.findViewById(R.id.checkbox)).setVisibility(8);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(R.string.dialog_msg_delete_audio);
        Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.dialog_btn_delete);
        // Confirming hands the activity, audioName and the dialog to ActionClickListener;
        // cancelling hands the dialog, flag and activity to TrimCursorClickListener.
        positiveButton.setOnClickListener(new ActionClickListener(this.activity, audioName, dialog, 9));
        Button negativeButton = (Button) view.findViewById(R.id.btn_negative);
        negativeButton.setText(android.R.string.cancel);
        negativeButton.setOnClickListener(new TrimCursorClickListener(dialog, flag, this.activity, 0));
        dialog.show();
    }

    @Override
    public final void setStatus(int cursorIndex, @NonNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        TextNoteActivity activity;
        // A reported cursor is stored only once content has loaded, so reports during loading
        // leave the saved last_cursor_index alone. Negative indexes clamp to 0, so -1 becomes 0.
        if (this.activity.getContentLoaded().get()) {
            activity = this.activity;
            activity.setCursorIndex(Math.max(cursorIndex, 0));
            activity.getNoteState().putInt("last_cursor_index", activity.getCursorIndex());
        }

        // A "user-forced" source moves the cursor one past the activity's index and the composer
        // follows, so 4 becomes 5. This runs even before content loads, and the advanced index is
        // not written to last_cursor_index.
        if (Intrinsics.areEqual(source, "user-forced")) {
            activity = this.activity;
            int nextIndex = activity.getCursorIndex() + 1;
            activity.setCursorIndex(nextIndex);
            EditTextComposer composer = this.activity.composer;
            if (composer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("composer");
                throw null;
            }

            composer.moveCursorTo(nextIndex);
        }
    }

    @Override
    public final void setScale(float width, float height) {
        String tag = LogTags.tag();
        String message = "onContentSizeChanged: " + width + ", " + height + "\"";
        String text;
        if (message == null || (text = message.toString()) == null) {
            text = "null";
        }

        Log.d(tag, text);
        // Resets the activity's rect to the reported size anchored at the origin; 320 by 800 gives
        // (0, 0, 320, 800).
        this.activity.getRect().set(0.0F, 0.0F, width, height);
    }

    @Override
    public final void setSize(int width, int height) {
    }

    @Override
    public final boolean isReady() {
        // Ready only while the recording runs (its audio in state 1).
        return this.activity.getCurrentAudio().getState() == 1;
    }

    @Override
    public final void insertBlock(@NonNull String text, @NonNull String html, @NonNull String contentDelta, int undoCount, int redoCount) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(html, "html");
        Intrinsics.checkNotNullParameter(contentDelta, "contentDelta");
        TextNoteActivity activity = this.activity;
        // Reports that arrive before content has loaded are dropped whole, including the undo and
        // redo counts.
        if (!activity.getContentLoaded().get()) {
            return;
        }

        // Either menu item may be absent. Each is enabled only while its count is positive, so an
        // undoCount of 0 disables undo.
        ActionItem undoMenuItem = activity.getUndoMenuItem();
        if (undoMenuItem != null) {
            undoMenuItem.setEnabled(undoCount > 0);
        }
        ActionItem redoMenuItem = activity.getRedoMenuItem();
        if (redoMenuItem != null) {
            redoMenuItem.setEnabled(redoCount > 0);
        }
        // The note and saved state change only when html or text differs. A report with the same
        // html and text but a new delta changes nothing and does not mark the note edited.
        if (!Intrinsics.areEqual(((NoteTextContent) activity.getCurrentNote()).getHtml(), html)
                || !Intrinsics.areEqual(((NoteTextContent) activity.getCurrentNote()).getText(), text)) {
            // hasAudio below is true exactly when the delta contains an insert whose value is an
            // audioPlayer embed.
            activity.getNoteState().putString("last_html", html);
            activity.getNoteState().putString("last_delta", contentDelta);
            ((NoteTextContent) activity.getCurrentNote()).setHtml(html);
            ((NoteTextContent) activity.getCurrentNote()).setText(text);
            ((NoteTextContent) activity.getCurrentNote()).setHasAudio(contentDelta.contains("\"insert\":{\"audioPlayer\":"));
            ((NoteTextContent) activity.getCurrentNote()).setContentDelta(contentDelta);
            activity.getViewModel().setEdited(true);
        }
    }

    @Override
    public final void putPair(String key, String value) {
        // The composer's delayed setup runs on both branches before choosing which dialog to show.
        this.composer.prepare();
        // The options dialog is shown only when the feature flag is on and the stored caption
        // availability counts as supported. Before the dialog is shown, that availability is
        // refreshed from the model status for the image caption use case and passed in.
        boolean imageCaptioningEnabled = FeatureFlags.INSTANCE.getIMAGE_CAPTIONING_ENABLED();
        if (imageCaptioningEnabled && AiModels.isSupported(this.activity.getImageCaptionAvailability())) {
            Context context = this.composer.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            this.activity.setImageCaptionAvailability(AiModels.getModelStatus(context, this.activity.getImageCaptionAvailability(), AiUseCase.USE_CASE_IMAGE_CAPTION));
            ImageOptionsDialog imageOptionsDialog = new ImageOptionsDialog(this.activity, value, this.activity.getImageCaptionAvailability(), true, true);
            // Zoom from the dialog takes the same viewer path used when captioning is off. Delete
            // and transcribe results go to helpers bound to the activity and the relative key.
            imageOptionsDialog.zoomAction = () -> {
                showImageViewer(key, value);
                return kotlin.Unit.INSTANCE;
            };
            imageOptionsDialog.deleteAction = new InsertTextLambda(this.activity, key, 1);
            imageOptionsDialog.resultCallback = new TranscribeResultHandler(this.activity, key, 0);
            imageOptionsDialog.showDialog();
        } else {
            this.showImageViewer(key, value);
        }

    }

    /**
     * putPair passes the relative path first and the absolute path second. This hides the bottom
     * toolbar and clears composer focus, then replaces the fragment container's content with an
     * image viewer, fading in and out. No back stack entry is added.
     */
    public final void showImageViewer(String relativePath, String absolutePath) {
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        ((View) this.activity.bottomToolBar).setVisibility(8);
        this.activity.clearComposerFocus();
        TextNoteActivity.ImageViewerFragment imageViewerFragment = new TextNoteActivity.ImageViewerFragment();
        imageViewerFragment.setRelativePath(relativePath);
        imageViewerFragment.setAbsolutePath(absolutePath);
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                .replace(R.id.fragment_container, imageViewerFragment, null)
                .commit();
    }

    @Override
    public final void reset() {
        // The recorder's pause/resume toggle: a paused recording (its audio in state 2) goes on,
        // a running one pauses.
        if (this.activity.getCurrentAudio().getState() != 2) {
            this.activity.getAudioRecorder().pauseRecording();
        } else {
            this.activity.getAudioRecorder().resumeRecording();
        }

    }

    @Override
    public final void showMessage(@NonNull String audioName) {
        Intrinsics.checkNotNullParameter(audioName, "audioName");
        // Passes the audio name straight to the activity's transcription.
        this.activity.transcribeAudio(audioName);
    }

}
