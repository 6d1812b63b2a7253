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
import androidx.fragment.app.o_2;

import app.note.actions.NoteWebBridge;

import app.aicore.AiUseCase;

import bitmaps.BitmapUtils;

import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.text.composer.EditTextComposer;


import dialogs.NoteDialog;

import app.stylus.FeatureFlags;

import app.ai.helper.AiUtils;
import app.ai.helper.CoroutineBuilders;

import imagecaption.ImageOptionsDialog;

import lifecycles.CoroutineLauncher;

import app.calnofen.ActionClickListener;

import app.settings.LogTags;

import app.note.ComposerDelayedInit;
import app.note.DelayedNoop;
import app.note.InsertTextLambda;
import app.note.NoteTextContent;
import app.note.TextStyleMenuItem;
import app.note.TranscribeResultHandler;
import app.note.TrimCursorClickListener;

import notes.ZoomActionLambda;

import org.json.JSONObject;

import reflection.PropertyRef;

import kotlin.jvm.internal.Intrinsics;

import strings.FileNameUtils;

import app.ui.ActionItem;
import app.ui.MenuListView;
import ui.ToolbarButton;

/**
 * Bridge from the web-based editor to the text note activity. Each method updates the activity's
 * toolbar, state or dialogs.
 */
public final class TextNoteEditorCallback implements NoteWebBridge {
    public final TextNoteActivity activity;
    public final EditTextComposer composer;

    public TextNoteEditorCallback(TextNoteActivity activity, EditTextComposer composer) {
        this.activity = activity;
        this.composer = composer;
    }

    @Override
    public final void sendEvent(JSONObject data) {
        // While the cursor is inside a table, the camera, OCR and insert items are hidden.
        boolean isInTable = data.optBoolean("isInTable");
        this.activity.cameraItem.setVisible(!isInTable);
        ToolbarButton ocrItem = this.activity.ocrItem;
        if (ocrItem == null) {
            // Throws when ocrItem was never set, so this must not run before the toolbar is built.
            Intrinsics.throwUninitializedPropertyAccessException("ocrItem");
            throw null;
        }

        ocrItem.setVisible(!isInTable);
        this.activity.insertItem.setVisible(!isInTable);
        TextStyleMenuItem textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        // Missing keys read as false, so a payload without style flags clears bold, italic and
        // underline.
        textStyleItem.bold = data.optBoolean("bold");
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        textStyleItem.italic = data.optBoolean("italic");
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        textStyleItem.underline = data.optBoolean("underline");
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        // The size comes in as a string such as "16px", and parseSize turns it into a number.
        textStyleItem.textSize = BitmapUtils.parseSize(data.optString("size"));
        textStyleItem = this.activity.textStyleItem;
        if (textStyleItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textStyleItem");
            throw null;
        }

        Object color;

        // parseColor throws on an empty or malformed string, so any failure is captured and later
        // turned into 0.
        try {
            color = Color.parseColor(data.optString("color"));
        } catch (Throwable e) {
            color = kotlin.ResultKt.createFailure(e);
        }

        // An unparsable color falls back to 0.
        textStyleItem.colorIndex = ((Number) ((color instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) color).exception : null) != null ? Integer.valueOf(0) : color)).intValue();
    }
    @Override
    @NonNull
    public final String evaluate(@NonNull String relativePath) {
        // Resolves a path relative to the note header into an absolute path.
        // ImageSourceContinuation passes the result on to putPair.
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        return NoteFileUtils.resolvePath(((NoteTextContent) this.activity.getTextContent()).getHeader(), relativePath);
    }

    @Override
    public final void setFlag(@NonNull String audioName, boolean flag) {
        Intrinsics.checkNotNullParameter(audioName, "audioName");
        // The keyboard is hidden first so that it does not cover the confirm dialog.
        Intrinsics.hideKeyboard(composer);
        View view = this.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        o_2 builder = new o_2(this.activity, R.style.NoteAlertDialogTheme);
        builder.r(view);
        builder.q(R.string.dialog_title_delete_audio);
        NoteDialog dialog = builder.h();
        ((CheckBox) view.findViewById(R.id.checkbox)).setVisibility(8);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(R.string.dialog_msg_delete_audio);
        Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.dialog_btn_delete);
        // Delete confirms removal of the named audio, and the last argument 9 selects which action
        // runs.
        positiveButton.setOnClickListener(new ActionClickListener(this.activity, audioName, dialog, 9));
        Button negativeButton = (Button) view.findViewById(R.id.btn_negative);
        negativeButton.setText(R.string.dialog_button_cancel);
        // Cancel hands back the caller's flag to the cancel handler.
        negativeButton.setOnClickListener(new TrimCursorClickListener(dialog, flag, this.activity, 0));
        dialog.show();
    }

    @Override
    public final void setStatus(int cursorIndex, @NonNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        TextNoteActivity activity;
        // The cursor is stored only while tracking is on, and negative indexes are clamped to 0.
        if (this.activity.trackCursor) {
            activity = this.activity;
            activity.cursorIndex = Math.max(cursorIndex, 0);
            activity.stateEditor.putInt("last_cursor_index", activity.cursorIndex);
        }

        // On a "user-forced" change the cursor moves one past the stored index. That stored index
        // may be stale when tracking is off.
        if (Intrinsics.areEqual(source, "user-forced")) {
            activity = this.activity;
            int nextIndex = ++activity.cursorIndex;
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
        // The trailing quote in this message is only part of the log text.
        String message = "onContentSizeChanged: " + width + ", " + height + "\"";
        String text;
        if (message == null || (text = message.toString()) == null) {
            text = "null";
        }

        Log.d(tag, text);
        // The content rectangle always starts at the origin, sized width by height.
        this.activity.contentRect.set(0.0F, 0.0F, width, height);
    }

    @Override
    public final void setSize(int width, int height) {
    }

    @Override
    public final boolean isReady() {
        // Ready only when the recorder state equals 1.
        return this.activity.audioRecorder.getState() == 1;
    }

    @Override
    public final void onContentChanged(@NonNull String text, @NonNull String html, @NonNull String contentDelta, int undoCount, int redoCount) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(html, "html");
        Intrinsics.checkNotNullParameter(contentDelta, "contentDelta");
        TextNoteActivity activity = this.activity;
        // Changes reported before the content has loaded are ignored, so the initial page fill
        // does not mark the note as modified.
        if (!activity.contentLoaded.get()) {
            return;
        }

        ActionItem undoMenuItem = activity.undoMenuItem;
        if (undoMenuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("undoMenuItem");
            throw null;
        }

        undoMenuItem.setEnabled(undoCount > 0);
        ActionItem redoMenuItem = activity.redoMenuItem;
        if (redoMenuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("redoMenuItem");
            throw null;
        }

        redoMenuItem.setEnabled(redoCount > 0);
        // Saves the change and sets the modified flag only when the HTML or plain text actually
        // differs from what is stored.
        if (!Intrinsics.areEqual(((NoteTextContent) activity.getTextContent()).getHtml(), html)
                || !Intrinsics.areEqual(((NoteTextContent) activity.getTextContent()).getText(), text)) {
            activity.stateEditor.putString("last_html", html);
            activity.stateEditor.putString("last_delta", contentDelta);
            ((NoteTextContent) activity.getTextContent()).setHtml(html);
            ((NoteTextContent) activity.getTextContent()).setText(text);
            ((NoteTextContent) activity.getTextContent()).setHasAudio(FileNameUtils.contains(contentDelta, "\"insert\":{\"audioPlayer\":", false));
            ((NoteTextContent) activity.getTextContent()).setContentDelta(contentDelta);
            activity.getEditSession().setModified(true);
        }
    }

    @Override
    public final void putPair(String key, String value) {
        // Runs the composer's delayed setup on both branches before choosing which dialog to show.
        CoroutineBuilders.launch(CoroutineLauncher.scopeOf(this.activity), null, 0, new ComposerDelayedInit(this.activity, null), 3);
        PropertyRef flagProperty = FeatureFlags.flagProperties[22];
        boolean imageCaptioningEnabled = (Boolean) FeatureFlags.imageCaptioningEnabled.getValue(flagProperty);
        // The captioning dialog opens only when the flag is on and the AI model is supported.
        // Otherwise the plain image viewer opens.
        if (imageCaptioningEnabled && AiUtils.isSupported(this.activity.aiModel)) {
            Context context = this.composer.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // The model status is refreshed before the dialog reads it.
            this.activity.aiModel = AiUtils.getModelStatus(context, this.activity.aiModel, AiUseCase.USE_CASE_IMAGE_CAPTION);
            ImageOptionsDialog imageOptionsDialog = new ImageOptionsDialog(this.activity, value, this.activity.aiModel, true, true);
            imageOptionsDialog.zoomAction = new ZoomActionLambda(this, key, value, 3);
            imageOptionsDialog.deleteAction = new InsertTextLambda(this.activity, key, 1);
            imageOptionsDialog.resultCallback = new TranscribeResultHandler(this.activity, key, 0);
            imageOptionsDialog.showDialog();
        } else {
            CoroutineBuilders.launch(CoroutineLauncher.scopeOf(this.activity), null, 0, new DelayedNoop(2, null), 3);
            this.showImageViewer(key, value);
        }

    }

    /**
     * Hides the bottom toolbar and clears focus before the viewer fragment covers the editor.
     */
    public final void showImageViewer(String relativePath, String absolutePath) {
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        Intrinsics.checkNotNullParameter(absolutePath, "absolutePath");
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(supportFragmentManager);
        MenuListView bottomToolBar = this.activity.bottomToolBar;
        if (bottomToolBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomToolBar");
            throw null;
        }

        ((View) bottomToolBar).setVisibility(8);
        this.activity.clearComposerFocus();
        // The fade animations apply on entry, and the exit and pop animations are set to none.
        fragmentTransaction.d = android.R.anim.fade_in;
        fragmentTransaction.e = android.R.anim.fade_out;
        fragmentTransaction.f = 0;
        fragmentTransaction.g = 0;
        TextNoteActivity.ImageViewerFragment imageViewerFragment = new TextNoteActivity.ImageViewerFragment();
        PropertyRef[] properties = TextNoteActivity.ImageViewerFragment.delegatedProperties;
        AiUtils.setFragmentArgument(imageViewerFragment, properties[0], relativePath);
        AiUtils.setFragmentArgument(imageViewerFragment, properties[1], absolutePath);
        fragmentTransaction.k(R.id.fragment_container, imageViewerFragment, null);
        // Commits the fragment transaction.
        fragmentTransaction.d(false);
    }

    @Override
    public final void reset() {
        // Any state other than 2 starts recording, and state 2 stops it.
        if (this.activity.audioRecorder.getState() != 2) {
            this.activity.getAudioRecorderController().start();
        } else {
            this.activity.getAudioRecorderController().stop();
        }

    }

    @Override
    public final void showMessage(@NonNull String audioName) {
        Intrinsics.checkNotNullParameter(audioName, "audioName");
        this.activity.transcribeAudioFile(audioName);
    }

}
