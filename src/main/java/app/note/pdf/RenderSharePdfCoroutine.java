/*
 * Renders the note over every page of the controller's PDF into a temporary share file.
 * invokeSuspend copies the controller's draw snapshot into the note's doodle. It then opens the
 * PDF both as a PdfSource and as an Android PdfRenderer, builds a PageRenderer for all pages at
 * the preview view's size, and passes it to controller.renderToFile. Any throwable in that block
 * is caught. On failure it clears the save-in-progress flag and launches ShowResultCoroutine with
 * showError. A null pdfFile skips all of this.
 */
package app.note.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.motorola.stylus.note.NoteContent;

import java.io.File;

import doodle.DrawSnapshot;
import app.ai.helper.CoroutineBuilders;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import coroutine.CoroutineLauncher;
import layout.PageSize;
import layout.ScaleMode;
import loader.PdfLoadListener;
import kotlin.jvm.internal.Intrinsics;
import reader.PdfSource;
import rendering.PageRenderer;

public final class RenderSharePdfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfController controller;
    public final NoteContent note;
    /**
     * Passed on as ShowResultCoroutine's isShare flag, so true selects the unable_to_share message
     * and false the unable_to_save one.
     */
    public final boolean showError;

    public RenderSharePdfCoroutine(PdfController controller, NoteContent note, boolean showError, Continuation completion) {
        super(2, completion);
        this.controller = controller;
        this.note = note;
        this.showError = showError;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        NoteContent note = this.note;
        boolean showError = this.showError;
        return new RenderSharePdfCoroutine(this.controller, note, showError, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RenderSharePdfCoroutine coroutine = (RenderSharePdfCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return "MotoDrawPdfShare.pdf";
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        PdfController controller = this.controller;
        DrawSnapshot snapshot = controller.getDrawSnapshot();
        NoteContent note = this.note;
        // Set before renderToFile runs, so the rendered output uses the current drawing mode and
        // bitmap.
        note.getDoodle().mode = snapshot.mode;
        note.getDoodle().setBitmap(snapshot.bitmap);
        File pdfFile = controller.pdfFile;
        if (pdfFile != null) {
            Object outcome;
            try {
                PdfSource source = PdfSource.load(pdfFile, "", new PdfLoadListener());
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE));
                ScaleMode scaleMode = ScaleMode.WIDTH;
                PageSize pageSize = new PageSize(controller.getPreviewView().getWidth(), controller.getPreviewView().getHeight());
                PageRenderer pageRenderer = controller.getPageRenderer();
                // The page count comes from the controller's existing renderer, so that renderer
                // must already be set. checkNotNull throws otherwise, and that throw is caught
                // below as a failure.
                Intrinsics.checkNotNull(pageRenderer);
                int pageCount = pageRenderer.pageCount;
                // Identity index list, so every page is included in order. For example, 3 pages
                // gives {0, 1, 2}, and 0 pages gives an empty array.
                int[] indices = new int[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    indices[i] = i;
                }
                PageRenderer shareRenderer = new PageRenderer(source, renderer, scaleMode, pageSize, indices, true, false);
                File shareFile = new File(CoroutineBuilders.tempPath(controller, "MotoDrawPdfShare.pdf"));
                CoroutineBuilders.prepareFile(shareFile, false);
                controller.renderToFile(note, shareFile, shareRenderer, true);
                outcome = Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = kotlin.ResultKt.createFailure(e);
            }
            // Only the failure path touches the save-in-progress flag here; on success it is left
            // as it is.
            if (outcome instanceof kotlin.Result.Failure) {
                controller.setSaveInProgress(false);
                CoroutineLauncher.launch(new ShowResultCoroutine(this.showError, controller, null));
            }
        }
        return "MotoDrawPdfShare.pdf";
    }

}
