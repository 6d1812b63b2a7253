/*
 * Routes long presses to one of three handlers, chosen by kind. Kind 0 puts the note manager into
 * selection mode, starting from the pressed note. Kind 1 and any other kind check what a
 * WebView-based editor was pressed on and pass image or unknown hits to that editor's composer.
 * The return value tells Android whether the press was consumed: true stops further handling, and
 * false lets the WebView's own long-press behavior run.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.motorola.stylus.manager.NoteManagerActivity;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.note.text.composer.EditComposer;
import com.motorola.stylus.note.text.composer.EditTextComposer;

import app.dialog.NoteHeaderViewHolder;
import app.note.actions.AudioRecordingPart;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import notes.SaveCoroutine;

public final class LongClickListener implements View.OnLongClickListener {
    /**
     * 0 means a note list item, 1 the text note editor, and any other value the audio recording
     * part's editor.
     */
    public final int kind;
    public final KeyEvent.Callback owner;
    public final Object argument;

    public LongClickListener(KeyEvent.Callback owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        boolean handled = true;
        Object argument = this.argument;
        KeyEvent.Callback owner = this.owner;
        switch (kind) {
            case 0: {
                NoteManagerActivity activity = (NoteManagerActivity) owner;
                NoteHeaderViewHolder holder = (NoteHeaderViewHolder) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Built from the current fragment and the pressed holder, then handed to
                // enterSelectionMode as its third argument. This branch always reports the press
                // as consumed.
                Function0 action = new SaveCoroutine(activity.getCurrentFragment(), null, holder, 0);
                int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
                activity.enterSelectionMode(true, false, action);
                return true;
            }
            case 1: {
                WebView webView = (EditTextComposer) owner;
                TextNoteActivity activity = (TextNoteActivity) argument;
                Intrinsics.checkNotNullParameter(webView, "$this_apply");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The hit test describes the element under the last touch, so it has to be read
                // during this long press.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                Intrinsics.checkNotNullExpressionValue(hitTestResult, "getHitTestResult(...)");
                // only image hits (5) and unknown hits (0) are handled
                int type = hitTestResult.getType();
                if (type != 5 && type != 0) {
                    handled = false;
                }
                if (handled) {
                    EditTextComposer composer = activity.composer;
                    // A long press while composer is still null throws
                    // UninitializedPropertyAccessException rather than silently doing nothing.
                    if (composer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                    // getExtra carries the hit's detail, such as an image's source for image hits,
                    // and may be null for unknown hits.
                    composer.longPressed(hitTestResult.getExtra());
                }
                return handled;
            }
            default: {
                WebView webView = (EditComposer) owner;
                AudioRecordingPart part = (AudioRecordingPart) argument;
                Intrinsics.checkNotNullParameter(webView, "$this_apply");
                Intrinsics.checkNotNullParameter(part, "this$0");
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                Intrinsics.checkNotNullExpressionValue(hitTestResult, "getHitTestResult(...)");
                // only image hits (5) and unknown hits (0) are handled
                int type = hitTestResult.getType();
                if (type != 5 && type != 0) {
                    handled = false;
                }
                if (handled) {
                    // Same rule as the text editor branch, but the composer comes from the part's
                    // getEditComposer, so no uninitialized check is made here.
                    part.getEditComposer().longPressed(hitTestResult.getExtra());
                }
                return handled;
            }
        }
    }
}
