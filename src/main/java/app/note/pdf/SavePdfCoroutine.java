/*
 * Copies the controller's current PDF into the note's storage under a fixed file name and logs the
 * outcome under the PdfLayer tag. invokeSuspend finds the note through the host activity's
 * NoteViewModel and does nothing when no note is loaded. Errors in the copy step are caught and
 * only logged. The activity and view-model lookups sit outside that guarded block.
 */
package app.note.pdf;

import android.util.Log;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteFileUtils;

import java.io.File;

import host.HostUtils;
import app.draw.NoteViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class SavePdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the CoroutineScope value given to create, because invoke passes the scope through
     * create rather than through the constructor.
     */
    public Object scope;
    public final PdfController controller;

    public SavePdfCoroutine(PdfController controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SavePdfCoroutine coroutine = new SavePdfCoroutine(this.controller, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SavePdfCoroutine coroutine = (SavePdfCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String nullText = "null";
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        PdfController controller = this.controller;
        // Assumes the host belongs to a DrawNoteActivity whose view model is a NoteViewModel.
        // Otherwise a ClassCastException propagates, because these lines are outside the try.
        DrawNoteActivity activity = (DrawNoteActivity) HostUtils.activityOf(controller.host);
        NoteViewModel noteViewModel = (NoteViewModel) activity.getViewModel();
        NoteContent noteContent = (NoteContent) noteViewModel.note;
        Unit unit = Unit.INSTANCE;
        if (noteContent != null) {
            Object outcome;
            try {
                // The destination is resolved from the note header and a fixed file name.
                File file = new File(NoteFileUtils.resolvePath(noteContent.getHeader(), "MotoDrawPdf.pdf"));
                File pdfFile = controller.pdfFile;
                if (pdfFile != null) {
                    // With overwrite set to true, an existing copy is replaced instead of raising
                    // FileAlreadyExistsException; 8192 is the copy buffer size in bytes. If
                    // pdfFile is null nothing is copied, but the success message is still logged.
                    kotlin.io.FilesKt.copyTo(pdfFile, file, true, 8192);
                }
                String message = "pdf is saved in onLoadComplete path : " + NoteFileUtils.resolvePath(noteContent.getHeader(), "MotoDrawPdf.pdf");
                String text;
                if (message == null || (text = message.toString()) == null) {
                    text = "null";
                }
                Log.d("PdfLayer", text);
                outcome = unit;
            } catch (Throwable e) {
                outcome = kotlin.ResultKt.createFailure(e);
            }
            // On failure only a debug line is written: the user sees no toast, and the exception
            // itself is not logged.
            if (outcome instanceof kotlin.Result.Failure) {
                String failure = "failed to save in onLoadComplete ".toString();
                Log.d("PdfLayer", failure != null ? failure : nullText);
            }
        }
        return unit;
    }

}
