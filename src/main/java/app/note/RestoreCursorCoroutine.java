/*
 * Coroutine run once the text note composer is ready. It takes the cursor index saved in the
 * activity's note state, moves the composer cursor there and turns the picture and OCR items back
 * on. The saved keys are removed after reading, so a later run finds no index and falls back to 0.
 * composer, pictureItem and ocrItem must be initialised; a null one throws an
 * uninitialised-property exception where it is read.
 */
package app.note;

import android.util.Log;

import app.settings.LogTags;
import app.ui.ActionItem;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * Restores the saved cursor index and enables the picture and OCR items.
 *
 * @param activity The [TextNoteActivity] instance.
 */
public final class RestoreCursorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final TextNoteActivity activity;

    public RestoreCursorCoroutine(TextNoteActivity activity, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new RestoreCursorCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        RestoreCursorCoroutine coroutine = (RestoreCursorCoroutine) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        // Restore cursor index
        this.activity.setCursorIndex(this.activity.getNoteState().getInt("last_cursor_index", -1));
        // Both saved keys are removed before the cursor is moved, so the saved position is used
        // only once.
        this.activity.getNoteState().remove("last_html");
        this.activity.getNoteState().remove("last_cursor_index");

        // A missing index reads as -1 and lands here, where it is clamped to 0; any negative saved
        // value is clamped the same way.
        if (this.activity.getCursorIndex() < 0) {
            this.activity.setCursorIndex(0);
            // With no saved index, the composer cursor moves to 0 only when focus is pending;
            // otherwise only the stored index changes.
            if (this.activity.getPendingFocus()) {
                EditTextComposer composer = this.activity.composer;
                if (composer != null) {
                    composer.moveCursorTo(0);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("composer");
                    throw null;
                }
            }
        } else {
            EditTextComposer composer2 = this.activity.composer;
            if (composer2 != null) {
                // A saved index such as 12 moves the composer cursor straight to 12; the value is
                // not checked against the text length here.
                composer2.moveCursorTo(this.activity.getCursorIndex());
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("composer");
                throw null;
            }
        }

        Log.d(LogTags.getTag(), "isFirstTimeCursorInit".toString());

        // Restore enabled state for specific menu items
        textnote.PictureItem pictureItem = this.activity.pictureItem;
        if (pictureItem != null) {
            // The picture item is activated before ocrItem is read, so if ocrItem is null the
            // picture item stays active while the exception is thrown.
            pictureItem.setActive(true);
            textnote.OcrItem ocrItem = this.activity.ocrItem;
            if (ocrItem != null) {
                ocrItem.setActive(true);
                return kotlin.Unit.INSTANCE;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ocrItem");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pictureItem");
        throw null;
    }
}
