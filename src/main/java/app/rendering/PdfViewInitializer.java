package app.rendering;

import com.motorola.stylus.note.pdf.DraftPdfView;

import app.note.pdf.PdfController;
import kotlin.jvm.functions.Function0;

/**
 * Makes what the PDF page view holds, when first asked: kind 0 its layer, kind 1 the history
 * recorder, which is the one of the note view that holds the page view.
 */
public final class PdfViewInitializer implements Function0<Object> {
    public final DraftPdfView view;
    public final int kind;

    public PdfViewInitializer(DraftPdfView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Each kind 0 call makes a new PdfController; any other kind answers the recorder.
        if (kind == 0) {
            return new PdfController(view);
        }
        return view.getLayer().parentOwner.getNoteRecorder();
    }
}
