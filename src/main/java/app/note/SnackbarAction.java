/*
 * A snackbar callback that runs a follow-up when the snackbar is dismissed, chosen by actionId. Id
 * 0 shows the summary dialog on a text note activity, and id 1 shows it on an audio recording
 * part. The payload is cast without a check, so its type must match the id or a ClassCastException
 * is thrown.
 */
package app.note;

import android.app.Activity;

import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import app.note.actions.AudioRecordingPart;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.snackbar.Snackbar;

import lannerio.DeferredTask;

public final class SnackbarAction extends Snackbar.Callback {
    public final int actionId;
    public final Object payload;

    /**
     * Runs on any dismissal, whatever the event code; only the id and the payload decide what
     * happens.
     */
    public final void onDismissed(Snackbar snackbar, int event) {
        int id = this.actionId;
        Object thing = this.payload;

        switch (id) {
            case 0:
                Intrinsics.checkNotNullParameter(snackbar, "snackbar");
                TextNoteActivity activity = (TextNoteActivity) thing;
                activity.showSummaryDialog();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(snackbar, "snackbar");
                AudioRecordingPart audioRecordingPart = (AudioRecordingPart) thing;
                audioRecordingPart.showSummaryDialog();
                return;

            // Any other id treats payload as a BellaNixActivity and runs deferred task 3 on
            // its UI thread.
            default:
                Intrinsics.checkNotNullParameter(snackbar, "snackbar");
                Activity bellaNixActivity = (BellaNixActivity) thing;
                DeferredTask deferredTask = new DeferredTask(3, bellaNixActivity);

                bellaNixActivity.runOnUiThread(deferredTask);
                return;
        }
    }

    /**
     * The id picks the branch in onDismissed, and the payload must be the object that branch casts
     * to.
     */
    public SnackbarAction(int actionId, Object obj) {
        this.actionId = actionId;
        this.payload = obj;
    }

}
