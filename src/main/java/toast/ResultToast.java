package toast;

import app.note.pdf.PdfController;
import util.KoinApplicationAccess;

/**
 * Shows the outcome of a PDF export (messageId) with the application context, on the thread that
 * runs it (the main looper).
 */
public final class ResultToast implements Runnable {
    public final int messageId;
    /** The failure kind, as ToastTask numbers them (3 a share). */
    public final int kind;
    public final PdfController controller;

    /**
     * kind is only stored; the toast depends on messageId and controller.
     */
    public ResultToast(int messageId, int kind, PdfController controller) {
        this.messageId = messageId;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        // The application context outlives the host; false asks for a short toast.
        KoinApplicationAccess.makeToast(controller.host.getRequireContext().getApplicationContext(), messageId, false, 28).show();
    }
}
